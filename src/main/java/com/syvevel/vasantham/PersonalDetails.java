/*
 * Edits the user's personal profile: email, address, city, state, pin code, date of birth, gender
 * and photo, with the fields prefilled from values loaded through utils. A photo comes from the
 * gallery or the camera through addFiles and onActivityResult. These set imageflag when a photo is
 * shown and image_change_flag when the file in fi still has to be uploaded. Date of birth is
 * picked in DatePickerFragment, which shares the static year/month/day with the activity through
 * putdate and setdate. Save validates every field, then either posts the details at once or first
 * uploads the photo to Cloudinary and posts afterwards, storing the values and closing on success.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.CommonFunctions;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen activity built on MainView; showprogress, dismissprogress and setprogrssdialog are called
 * on that parent.
 */
public class PersonalDetails extends MainView
{
    LinearLayout image_lay,add_imagelay;
    EditText first_name,last_name,email_id,mobile_num,address,city,state,pin_code;
    TextView dob,gender_type_error,image_error;
    RadioGroup gender;
    RadioButton male,female,other;
    /**
     * Empty until a gender is loaded or checked; save is blocked and the gender error shown while
     * it stays empty.
     */
    String strgender="";
    Button update_but;
    LinearLayout red_cancel_img;
    ImageView user_img;
    /**
     * 1 while a photo (a loaded URL or a newly picked file) is shown, 0 otherwise; save requires
     * 1.
     */
    int imageflag=0;
    /**
     * Request codes that tell gallery and camera results apart in onActivityResult.
     */
    private int RESULT_LOAD_IMAGE1 = 1;
    private int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * Static so the static DatePickerFragment can share them with the activity; putdate fills
     * year, month and day before the dialog is built.
     */
    static Calendar calendar;
    static int year;
    static int month;
    static int day;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * fi is the file ImageUpload sends; it is set by both the gallery and camera branches of
     * onActivityResult.
     */
    File fi,imgfilee;
    Uri picUri;
    String profimage="";
    /**
     * Target file handed to the camera app through EXTRA_OUTPUT; onActivityResult reads the
     * captured photo back from its path.
     */
    private File upFile;
    private final static int ALL_PERMISSIONS_RESULT = 107;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> permissionsToRequest;
    /**
     * Request code passed with every permission request made on this screen.
     */
    int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Created in onCreate and used by ImageUpload on its background thread.
     */
    Cloudinary cloudinary;
    Utils utils;
    LinearLayout menulay;
    TextView menutitle;
    ImageView menuimg;
    /**
     * image_change_flag is 1 when a new photo file must be uploaded before the details are posted.
     * cday, cmonth and cyear hold the dob text parsed back into numbers. datechange becomes 1 once
     * setdate has run.
     */
    int image_change_flag=0,cday,cmonth,cyear,datechange=0;
    DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_layout);
        // Must run before the prefill below, because setmenu is where utils is created; without it
        // the loads would hit a null utils.
        setmenu();
        setprogrssdialog();

        first_name=findViewById(R.id.first_name);
        last_name=findViewById(R.id.last_name);
        dob=findViewById(R.id.dob);
        email_id=findViewById(R.id.email);
        mobile_num=findViewById(R.id.mobile);
        address=findViewById(R.id.address);
        city=findViewById(R.id.city);
        pin_code=findViewById(R.id.pincode);
        state=findViewById(R.id.state);
        gender_type_error=findViewById(R.id.gender_type_error);
        image_error=findViewById(R.id.image_type_error);
        gender=findViewById(R.id.gender);
        male=findViewById(R.id.male);
        female=findViewById(R.id.female);
        other=findViewById(R.id.other);
        image_lay=findViewById(R.id.image_lay);
        add_imagelay=findViewById(R.id.addimg);
        red_cancel_img=findViewById(R.id.cancelimage);
        user_img=findViewById(R.id.userimage);
        update_but=findViewById(R.id.save);

        // Prefills the form from the stored profile values; first name, last name and mobile are
        // shown but are not sent on save.
        first_name.setText(utils.loadfname());
        last_name.setText(utils.loadlname());
        dob.setText(utils.loaddob());
        email_id.setText(utils.loademail());
        mobile_num.setText(utils.loadmobile());
        address.setText(utils.loadaddress());
        city.setText(utils.loadcity());
        pin_code.setText(utils.loadpincode());
        state.setText(utils.loadstate());
        // no API key or secret in the app: uploads are unsigned, under the account's upload preset
        cloudinary = new Cloudinary("cloudinary://" + Appconstants.CLOUD_NAME);

        // Case-insensitive match; any other stored value leaves every radio unchecked and
        // strgender empty, so save reports the missing gender.
        if(utils.loadgender().equalsIgnoreCase("Male")) {
            male.setChecked(true);
            strgender="Male";
        }
        else if(utils.loadgender().equalsIgnoreCase("Female"))
        {
            female.setChecked(true);
            strgender="Female";
        }
        else if(utils.loadgender().equalsIgnoreCase("Other"))
        {
            other.setChecked(true);
            strgender="Other";
        }


        // A non-blank stored address other than the default photo is loaded with Picasso, cropped
        // to 250 by 250, and counts as a present photo. The default photo and a blank value both
        // show the placeholder with imageflag 0, so a photo must be picked before save succeeds.
        if(utils.loadImage().trim().length()!=0 &&
                !utils.loadImage().trim().equalsIgnoreCase("http://images.example/users/photo/default.png")){
            Picasso.with(getApplicationContext()).load(utils.loadImage()).centerCrop().resize(250, 250).placeholder(R.mipmap.userplaceholder).into(user_img);
            imageflag=1;
            red_cancel_img.setVisibility(View.VISIBLE);
            add_imagelay.setVisibility(View.GONE);
        }
        else if(utils.loadImage().trim().equalsIgnoreCase("http://images.example/users/photo/default.png"))
        {
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(user_img);
            imageflag=0;
            red_cancel_img.setVisibility(View.GONE);
            add_imagelay.setVisibility(View.VISIBLE);
        }
        else
        {
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(user_img);
            imageflag=0;
            red_cancel_img.setVisibility(View.GONE);
            add_imagelay.setVisibility(View.VISIBLE);
        }


        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after a date was picked through the dialog is the text parsed back. For
                // example "05/03/2000" gives cday 5, cmonth 3 and cyear 2000, which putdate turns
                // into the dialog's start date. The text always comes from setdate in dd/MM/yyyy,
                // so the three parts are numeric.
                if(datechange==1 && dob.getText().toString().trim().length()>0) {
                    String[] date = dob.getText().toString().trim().split("/");
                    if (date.length == 3) {
                        cday=Integer.parseInt(date[0]);
                        cmonth=Integer.parseInt(date[1]);
                        cyear=Integer.parseInt(date[2]);

                    }
                }
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "Date Picker");            }
        });


        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than male or other is taken as Female.
                if(R.id.male==checkedId)
                    strgender="Male";
                else if(R.id.other==checkedId)
                    strgender="Other";
                else strgender="Female";
            }
        });


        add_imagelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFiles();
            }
        });

        red_cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only imageflag and leaves image_change_flag unchanged, so save stays
                // blocked until another photo is picked.
                imageflag=0;
                red_cancel_img.setVisibility(View.GONE);
                add_imagelay.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(user_img);
            }
        });


        update_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check runs on its own, so every invalid field is marked in one tap rather
                // than stopping at the first.
                if(strgender.trim().length()==0)
                    gender_type_error.setVisibility(View.VISIBLE);
                else gender_type_error.setVisibility(View.GONE);

                if(email_id.getText().toString().trim().length()==0)
                    email_id.setError("Email id should not be empty.");
                else if(!email_id.getText().toString().trim().matches(emailPattern))
                    email_id.setError("Enter valid email id.");

                if(address.getText().toString().trim().length()==0)
                    address.setError("Address should not be empty.");

                if(city.getText().toString().trim().length()==0)
                    city.setError("City should not be empty.");

                if(dob.getText().toString().trim().length()==0)
                    dob.setError("Date of birth should not be empty.");

                // Only the trimmed length is checked: "560001" passes, while "56001" gets the
                // invalid message.
                if(pin_code.getText().toString().trim().length()==0)
                    pin_code.setError("Pin code should not be empty.");
                else if(pin_code.getText().toString().trim().length()!=6)
                    pin_code.setError("Enter valid pin code.");

                if(state.getText().toString().trim().length()==0)
                    state.setError("State should not be empty.");

                if(imageflag==0)
                    image_error.setVisibility(View.VISIBLE);
                else image_error.setVisibility(View.GONE);


                // Repeats the checks above and also requires first name, last name and mobile to
                // be non-empty, although those three get no error mark when blank.
                if (strgender.trim().length()>0 && email_id.getText().toString().trim().matches(emailPattern) &&
                        first_name.getText().toString().trim().length()>0 && last_name.getText().toString().trim().length()>0
                        && dob.getText().toString().trim().length()>0 && mobile_num.getText().toString().trim().length()>0
                        && address.getText().toString().trim().length()>0 && city.getText().toString().trim().length()>0
                        && pin_code.getText().toString().trim().length()==6 && state.getText().toString().trim().length()>0
                        && imageflag==1) {
                    // The progress stays up until PersonaldetailsTask finishes, or until
                    // ImageUpload fails.
                    showprogress();
                    // With no new photo the details are posted directly. Otherwise ImageUpload
                    // runs first, and its onPostExecute starts the same PersonaldetailsTask with
                    // the uploaded URL saved.
                    if(image_change_flag==0) {
                        // Argument order must match the strings[0..6] indexes read in
                        // PersonaldetailsTask: email, city, pin code, address, state, dob, gender.
                        new PersonaldetailsTask().execute(email_id.getText().toString().trim(), city.getText().toString().trim(),
                                pin_code.getText().toString().trim(), address.getText().toString().trim(), state.getText().toString().trim(),
                                dob.getText().toString().trim(), strgender);
                    }else new ImageUpload().execute();
                }
            }
        });
    }

    /**
     * Creates utils and wires the header so tapping it acts as back; onCreate relies on it running
     * before any utils call.
     */
    public void setmenu(){
        utils=new Utils(getApplicationContext());
        menutitle=findViewById(R.id.menutitle);
        menuimg=findViewById(R.id.menuimg);
        menulay=findViewById(R.id.menu);
        menuimg.setImageResource(R.mipmap.back);
        menutitle.setText("Personal Details");

        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

    }

    /**
     * Returns true below Android M or when the camera is granted. Otherwise it asks for camera and
     * storage access and returns false. The click handlers do not retry, so the user taps camera
     * or gallery again after granting.
     */
    public boolean checkPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {

                // When a rationale is due, the request is only made from the dialog's positive
                // button; cancelling the dialog asks nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("To use camera it is necessary to allow required permission");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(PersonalDetails.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }else
                    {
                        // one request for both: a second one while the first is pending is dropped
                        ActivityCompat.requestPermissions(PersonalDetails.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }

                return false;
            }
        }return true;
    }

    /**
     * Same flow as checkPermission for READ_EXTERNAL_STORAGE alone, which the gallery pick needs.
     */
    public boolean checkPermission1()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("To use gallery it is necessary to allow required permission");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(PersonalDetails.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }else
                {
                    ActivityCompat.requestPermissions(PersonalDetails.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }

                return false;
            }
        }return true;
    }


    /**
     * Shows a chooser dialog whose two options start the gallery pick or the camera capture;
     * results return to onActivityResult under the matching request code.
     */
    public void addFiles() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PersonalDetails.this);
        View layout = getLayoutInflater().inflate(R.layout.file_open, null);

        final TextView cameraView = layout.findViewById(R.id.camera);
        final TextView galleryView = layout.findViewById(R.id.gallery);


        builder.setView(layout);
        final android.app.AlertDialog filopen =builder.create();
        filopen.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery option always closes the chooser, while the camera option closes it
                // only once access is granted.
                filopen.dismiss();

                if (ContextCompat.checkSelfPermission(PersonalDetails.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        startActivityForResult(i, RESULT_LOAD_IMAGE1);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Gallery is not opening. Try later..", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // Both checks run whichever option was tapped, and their return values are not
                    // used here.
                    checkPermission();
                    checkPermission1();
                }
            }
        });

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(PersonalDetails.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                {
                    filopen.dismiss();
                    // A fresh file for each capture. The authority string must match the one
                    // declared for the app's FileProvider, or getUriForFile throws.
                    upFile = null;
                    upFile = CommonFunctions.createImageFile();
                    Uri u = FileProvider.getUriForFile(PersonalDetails.this, "com.syvevel.vasantham.provider", upFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity is null when no installed app handles image capture; the
                    // toast is shown instead of starting the intent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

                    } else {
                        Toast.makeText(getApplicationContext(), "No camera on this device..", Toast.LENGTH_LONG).show();

                    }
                }
                else {
                    checkPermission();
                    checkPermission1();
                }
            }
        });

        filopen.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Any exception in either branch, such as a null path making new File throw, lands in
            // the catch below and clears both flags.
            if (requestCode == RESULT_LOAD_IMAGE1 && resultCode == RESULT_OK && data != null)
            {
                Uri imageUri = data.getData();

                // getImgPath turns the content URI into a file path, so fi points at the real file
                // for the later upload.
                String path = getImgPath(imageUri);
                fi = new File(path);
                Bitmap bitmap=  CommonFunctions.decodeFile1(path,400,200);
                Log.i("original path1",""+path);
                Log.i("pathsizeeeeee",fi.length()/1024+"      "+bitmap);

                CommonFunctions.decodeFile1(path,0,0);

                // Integer division in kilobytes: a 900-byte file gives 0 and is rejected, a
                // 2048-byte file gives 2 and is accepted. A non-null bitmap from decodeFile1 is
                // also needed.
                if(fi.length()/1024!= 0 && bitmap!=null)
                {
                    imageflag=1;
                    image_change_flag=1;
                    user_img.setImageURI(imageUri);
                    red_cancel_img.setVisibility(View.VISIBLE);
                    add_imagelay.setVisibility(View.GONE);
                }
                else {
                    user_img.setImageResource(R.mipmap.userplaceholder);
                    imageflag=0;
                    image_change_flag=0;
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
            else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
            {
                // The result intent is not read here because the camera wrote into upFile through
                // EXTRA_OUTPUT. The captured file is accepted without the size check the gallery
                // branch applies.
                fi  = new File(upFile.getAbsolutePath());

                Bitmap cameraimage=CommonFunctions.decodeFile1(upFile.getAbsolutePath(),400,200);

                image_change_flag=1;
                user_img.setImageBitmap(cameraimage);
                Log.i("original path2",""+upFile.getAbsolutePath());

                imgfilee = new File(upFile.getAbsolutePath());

                imgfilee = new File(CommonFunctions.decodeFile(this, upFile.getAbsolutePath(), 600, 600));
                Log.i("imagepathhhhhh123",fi.length()/1024+"    "+imgfilee);

                Log.i("ipath2",""+upFile.getAbsolutePath());
                red_cancel_img.setVisibility(View.VISIBLE);
                add_imagelay.setVisibility(View.GONE);
                imageflag=1;

            }
            else {
                // Any other result, including a cancelled pick or capture, clears both flags, so
                // save is blocked until a photo is chosen again.
                imageflag=0;
                image_change_flag=0;
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            imageflag=0;
            image_change_flag=0;
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no cursor the URI's own path is used. Otherwise the DATA column of the first row is
     * read. Any exception here, such as a missing column, propagates to the caller's catch.
     */
    public String getImgPath(Uri uri) {

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path = null;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        Log.i("utilsresult",""+path);

        return path;
    }

    /**
     * Static nested dialog that reaches its host by casting getActivity() to PersonalDetails, so
     * it only works when shown from this activity.
     */
    public static class DatePickerFragment extends android.app.DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts at the current date unless a date was already chosen
            calendar = Calendar.getInstance();
            ((PersonalDetails)getActivity()).putdate();

            // Opens on the year, month and day that putdate just filled.
            final DatePickerDialog dp = new DatePickerDialog(getActivity(), R.style.Datepicker, this, year, month, day);

            // Latest selectable date is 18 years ago
            calendar.add(Calendar.YEAR, -18);
            // The 18-year shift is applied only after putdate has read today's date from calendar.
            // Moving the add above putdate would open a fresh dialog 18 years back.
            dp.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            return dp;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar chosenDate = Calendar.getInstance();
            chosenDate.setTimeInMillis(0);
            chosenDate.set(year, month, day, 0, 0, 0);

            Date rDate = chosenDate.getTime();
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yyyy");
            String date = sdfSource.format(rDate);
            ((PersonalDetails)getActivity()).setdate(date);
        }
    }

    /**
     * The parsed month is 1-based, so 1 is subtracted for Calendar: "05/03/2000" opens on month
     * index 2. The zero checks fall back to today when nothing was parsed yet.
     */
    public void putdate()
    {
        if(datechange==1 && cday!=0 && cmonth!=0 && cyear!=0) {
            year=cyear;
            month=cmonth-1;
            day=cday;
        }
        else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }



    /**
     * Sets datechange so the next click on dob reopens the dialog on this date.
     */
    public void setdate(String date)
    {
        datechange=1;
        dob.setText(date);
    }


    /**
     * Posts the details as one JSON object with uname, type "Personal", the seven arguments and
     * the image from utils.loadImage(). ImageUpload stores the new URL under "image" just before
     * starting this task.
     */
    private class PersonaldetailsTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            Log.i("PersonaldetailsTask","started");

        }

        @Override
        protected String doInBackground(String... strings) {
            String res=null;


            Connection httpPost=new Connection();
            try {
                JSONObject object=new JSONObject();
                object.put("uname",utils.loaduname());
                object.put("type","Personal");

                object.put("email",strings[0]);
                object.put("city",strings[1]);
                object.put("pincode",strings[2]);
                object.put("address",strings[3]);
                object.put("state",strings[4]);
                object.put("dob",strings[5]);
                object.put("gender",strings[6]);
                object.put("image",utils.loadImage());

                Log.i("check Input",Appconstants.PROFILE_UPDATE+"    "+object.toString());

                // Any exception leaves res null, which onPostExecute reports with the generic
                // error toast.
                res=httpPost.sendHttpPostjson2(Appconstants.PROFILE_UPDATE,object,"");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("tabresp",""+s);

            // Dismissed first so the progress is hidden whichever way the response turns out.
            dismissprogress();

            try {
                if (s != null) {
                    JSONArray jsonArray=new JSONArray(s);
                    JSONObject object=jsonArray.getJSONObject(0);

                    if(object.getString("Status").equals("Success")){

                        // Values are read from the views at response time rather than from the
                        // strings that were sent.
                        utils.savePreferences("email",email_id.getText().toString().trim());
                        utils.savePreferences("gender",strgender);
                        utils.savePreferences("address",address.getText().toString().trim());
                        utils.savePreferences("city",city.getText().toString().trim());
                        utils.savePreferences("pin",pin_code.getText().toString().trim());
                        utils.savePreferences("state",state.getText().toString().trim());
                        utils.savePreferences("dob",dob.getText().toString().trim());

                        Toast.makeText(PersonalDetails.this, "Updated Successfully.", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                    else {
                        Toast.makeText(PersonalDetails.this, "Failed to update.", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again.",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Unsigned upload of fi with the configured preset and public_id "profile/" plus the user
     * name, so each upload for the same user uses the same id. Returns the secure_url, or null on
     * any failure.
     */
    private class ImageUpload extends AsyncTask<String,String,String >{

        @Override
        protected void onPreExecute() {
            Log.i("ImageUpload","started");

        }

        @Override
        protected String doInBackground(String... strings) {

            String imageUrl = null;
            String imageFormat=null;

            new Connection();
            try {
                Map map = cloudinary.uploader().unsignedUpload(fi, Appconstants.CLOUD_UPLOAD_PRESET, ObjectUtils.asMap("public_id", "profile/"+utils.loaduname()));
                imageUrl = (String) map.get("secure_url");
                imageFormat = (String) map.get("format");
                Log.i("returnimage1", "" + imageUrl);
                Log.i("format", "" + imageFormat);

            }
            catch(Exception e)
            {
                Log.i("respppppppppppppp",""+e.getMessage());
            }
            return imageUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("save resp",""+s);
            // On success the URL is saved and the details task chained, keeping the progress shown
            // until it ends. A null result dismisses the progress and reports failure without
            // posting the details.
            if(s!=null)
            {
                try {
                    utils.savePreferences("image",s);

                    new PersonaldetailsTask().execute(email_id.getText().toString().trim(), city.getText().toString().trim(),
                            pin_code.getText().toString().trim(), address.getText().toString().trim(), state.getText().toString().trim(),
                            dob.getText().toString().trim(), strgender);
                }catch (Exception e)
                {
                    dismissprogress();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                }
            }
            else {
                dismissprogress();
                Toast.makeText(getApplicationContext(),"Failed to update.",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
