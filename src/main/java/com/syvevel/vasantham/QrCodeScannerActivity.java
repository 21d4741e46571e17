package com.syvevel.vasantham;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scans the QR code of the event opened in VendorCompleteEvents (extra "evevtid"). The camera is
 * not part of this build: the scanned text is typed into a field. A code of this event opens the
 * user's participation in it (Eventparticipatedetails); any other code is refused.
 */
public class QrCodeScannerActivity extends AppCompatActivity {
    String eventid;
    TextView menutitle;
    ImageView goback;
    EditText qrtext;
    Button scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodescanner);
        // The extra key is spelled "evevtid". If a caller puts another key, eventid is null and
        // every code is refused.
        eventid = getIntent().getExtras().getString("evevtid");

        menutitle = findViewById(R.id.menutitle);
        goback = findViewById(R.id.menuimg);
        qrtext = findViewById(R.id.qrtext);
        scan = findViewById(R.id.scan);
        menutitle.setText("Scan QR Code");

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that spaces around the typed text do not spoil the match. The
                // comparison is exact and case-sensitive.
                String code = qrtext.getText().toString().trim();
                if (code.length() == 0) {
                    qrtext.setError("Scan the QR code of the event.");
                } else if (!code.equals(eventid)) {
                    Toast.makeText(QrCodeScannerActivity.this, "This QR code is not for this event.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(QrCodeScannerActivity.this, Eventparticipatedetails.class);
                    // The code is passed on as "eid" and at this point equals eventid.
                    intent.putExtra("eid", code);
                    startActivity(intent);
                    // Finished so that going back from the details screen does not return to the
                    // scanner.
                    finish();
                }
            }
        });
    }
}
