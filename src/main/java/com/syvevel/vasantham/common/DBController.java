/*
 * Keeps the app's local SQLite store of a shopping cart, a category list, the signed-in consumer's
 * profile and session, and bookmarked products. As a SQLiteOpenHelper it creates the four tables
 * on first open and rebuilds or extends them when the schema version rises. Other methods open a
 * connection through DatabaseManager or through this helper's own
 * getWritableDatabase/getReadableDatabase and run one query or change. Cart rows are matched by
 * sku: insertCart adds them, updateCart, updateCarts and delCart change them, and the total and
 * count methods add up price times count or count alone. The login table is read with LIMIT 1 and
 * updated with no WHERE clause, so it works as a single-row record: insertConsumer adds it, the
 * update methods fill the session, mode, cart and store columns, and each getter returns a default
 * when no row exists.
 */
package com.syvevel.vasantham.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.bo.ProductBo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBController extends SQLiteOpenHelper {
    private final static String LOGCAT = null;
    // login's columns after the profile: the session, mode, cart and store that the update methods write
    private final static String LOGIN_SESSION_COLUMNS = "token TEXT, secret TEXT, mode INT, cart INT, " +
            "storecode TEXT, storename TEXT, datereg TEXT, regioncode TEXT, regionname TEXT";

    public DBController(Context applicationcontext) {
        // Schema version 4. Raising this number makes the framework call onUpgrade: from 3 it adds
        // login's session columns and keeps every row; from older versions it wipes every table,
        // including the stored login row and bookmarks.
        super(applicationcontext, "androidsqlite.db", null, 4);
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Price is declared INT, but insertCart stores it from a String, and getCartTotal and
        // getCateCartTotal read it back with getString and parse it. The same column list is
        // repeated in dropCart, so any change to the cart columns has to be made in both places.
        String sqlquery="CREATE TABLE IF NOT EXISTS cart ( " +
                "id INTEGER PRIMARY KEY, " +
                "sku TEXT, " +
                "qty TEXT, " +
                "itemName TEXT, " +
                "price INT, " +
                " count INT, " +
                "imgurl TEXT, " +
                "subcatid TEXT, " +
                "department TEXT, " +
                "unitmes TEXT" +
                ")";
        database.execSQL(sqlquery);

        // This three-column layout matches the one dropcategory recreates. dropTable1 builds a
        // wider layout that adds parentId and level, and only getLevel2CategoryName reads those
        // two columns.
        String sqlquerys="CREATE TABLE IF NOT EXISTS categoryL1 (catId TEXT,catName TEXT,media TEXT)";
        database.execSQL(sqlquerys);

        // The session part comes from LOGIN_SESSION_COLUMNS, so a fresh install, a version-3
        // database after onUpgrade and a table rebuilt by dropConsumer all end up with the same
        // login columns.
        String query = "CREATE TABLE IF NOT EXISTS login ( " +
                "id INTEGER PRIMARY KEY, " +
                "consumerId INT, " +
                "name TEXT, " +
                "mail TEXT, " +
                "mobile TEXT," +
                "address TEXT," +
                "pin TEXT, " + LOGIN_SESSION_COLUMNS +
                ")";
        database.execSQL(query);

        // bid holds the product id that getid and delbookmark look up. Nothing makes bid unique,
        // so the same product can be stored more than once.
        String bookmark = "CREATE TABLE IF NOT EXISTS bookmark(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "bid INT," +
                "name Text," +
                "desc TEXT," +
                "price DOUBLE," +
                "weight TEXT," +
                "media TEXT, sku TEXT)";
        database.execSQL(bookmark);

        Log.d(LOGCAT, "session created");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
        String query;
        // Only an upgrade from 3 takes the in-place path. Any other old version, including 4 once
        // the version passed to the constructor is raised again, falls through to dropping every
        // table.
        if (version_old == 3) {
            // Splitting on ", " gives nine definitions such as "token TEXT" and "mode INT", and
            // each becomes its own ALTER TABLE ... ADD COLUMN, because SQLite adds one column per
            // statement. A definition added to the constant without that separator would merge
            // with its neighbour into a single statement.
            for (String column : LOGIN_SESSION_COLUMNS.split(", ")) {
                database.execSQL("ALTER TABLE login ADD COLUMN " + column);
            }
            // Returning here skips the drops below, so the existing cart, category, login and
            // bookmark rows all survive the upgrade.
            return;
        }
        query = "DROP TABLE IF EXISTS cart";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS categoryL1";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS login";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS bookmark";
        database.execSQL(query);
        // The drops come first, so onCreate's IF NOT EXISTS statements recreate all four tables,
        // and they start empty.
        onCreate(database);

    }
    /**
     * count(*) always returns exactly one row, so moveToFirst and getInt(0) need no empty check.
     * The result is true when at least one cart row carries this sku.
     */
    public boolean checkItem(String sku)
    {
        boolean flag = false;
        String countQuery = "select count(*) from cart where sku=?";
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(sku)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        if (count>0)
        {
            flag=true;
        }
        return flag;
    }
    /**
     * There is no duplicate check: saving the same productId twice stores two rows, and
     * delbookmark later removes both of them.
     */
    public void insertbookmark(int productId,String productName,String description,double price,String weight,String img,String sku) {
        Log.i("insert bookmark"," started");
        SQLiteDatabase database=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("bid", productId);
        values.put("name", productName);
        values.put("desc", description);
        values.put("price", price);
        values.put("weight", weight);
        values.put("media", img);
        values.put("sku", sku);
        database.insert("bookmark", null, values);
        database.close();
        Log.i("insert bookmark"," ended");
    }
    /**
     * Returns the bid of the first matching bookmark, which equals productId, or 0 when none
     * matches. A productId of 0 therefore reads the same as "not bookmarked".
     */
    public int getid(int productId)
    {

        SQLiteDatabase database=this.getReadableDatabase();

        Cursor cursor=database.query("bookmark", null," bid=?", new String[]{String.valueOf(productId)}, null, null, null);
        if(cursor.getCount() ==0)
        {
            cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        int prodid= cursor.getInt(cursor.getColumnIndex("bid"));
        cursor.close();
        return prodid;
    }
    public void delbookmark(int prodid) {
        Log.i("delete bookmark"," started");
        SQLiteDatabase database=this.getWritableDatabase();
        database.delete("bookmark", "bid=\""+prodid+"\"", null);
        database.close();
        Log.i("delete bookmark"," ended");
    }
    /**
     * A count of 0 removes the sku through delCart and returns 0 instead of the number of deleted
     * rows. Otherwise it sets count on every row with that sku and returns how many rows changed,
     * which is 0 when the sku is absent, because no row is inserted.
     */
    public int updateCart(int count,String sku) {

        int updCount=0;
        if(count==0){
            delCart(sku);
        }
        else {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

            ContentValues values = new ContentValues();
            values.put("count", count);
            Log.i("update database ", " ended");
            updCount=database.update("cart", values, "sku=?", new String[]{String.valueOf(sku)});
            DatabaseManager.getInstance().closeDatabase();
        }
        return updCount;
    }

    /**
     * Writes amt into price and uni into unitmes on every row with this sku. count is left as it
     * is, so getCartTotal then multiplies the new price by the old count.
     */
    public int updateCarts(String uni,String amt,String sku) {

        int updCount=0;

            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

            ContentValues values = new ContentValues();
            values.put("price", amt);
            values.put("unitmes", uni);
            Log.i("update database ", " ended");
            updCount=database.update("cart", values, "sku=?", new String[]{String.valueOf(sku)});
            DatabaseManager.getInstance().closeDatabase();
        return updCount;
    }

    /**
     * proid is matched as text against sku, and the sku found is read back with getInt. The result
     * is 0 when no cart row matches.
     */
    public int getcartid(int proid)
    {

        SQLiteDatabase database =  this.getReadableDatabase();

        Cursor cursor=database.query("cart", null," sku=?", new String[]{String.valueOf(proid)}, null, null, null);
        if(cursor.getCount() ==0)
        {
            cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        int prodid= cursor.getInt(cursor.getColumnIndex("sku"));
        cursor.close();
        return prodid;
    }
    public void delCart(String sku) {
        Log.i("delete cart"," started");
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        database.delete("cart", "sku=?", new String[]{String.valueOf(sku)});
        DatabaseManager.getInstance().closeDatabase();
        Log.i("delete cart"," ended");
    }

    /**
     * Removes every cart row but keeps the table and its schema. dropCart drops and recreates the
     * table instead.
     */
    public void deleteAll() {
        SQLiteDatabase database = this.getWritableDatabase();
        String deletequery = "DELETE FROM cart";

        database.execSQL(deletequery);
        database.close();

    }

    /**
     * Always adds a new row and never merges with an existing one. Calling it for an sku that is
     * already in the cart leaves two rows, which updateCart and delCart then change together and
     * getCartTotal counts twice.
     */
    public void insertCart(String sku, String qty, String itemName, String price, int count, String imgUrl, String subCat,String dept,String uniMes) {
        Log.i("insert cart"," started");
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        ContentValues values=new ContentValues();
        values.put("sku",sku);
        values.put("qty", qty);
        values.put("itemName", itemName);
        values.put("price", price);
        values.put("count", count);
        values.put("imgurl",imgUrl);
        values.put("subcatid",subCat);
        values.put("department", dept);
        values.put("unitmes", uniMes);
        database.insert("cart", null, values);
        DatabaseManager.getInstance().closeDatabase();
        Log.i("insert cart"," ended");
    }

    /**
     * Fills only the profile columns. token, secret, mode, cart, store, region and datereg stay
     * NULL until the update methods set them. A second call adds a second row, while the getters
     * read only one row through LIMIT 1 and the updates change every row.
     */
    public void insertConsumer(int consumerId,String name,String mail,String mobile,String address,String pin) {
        Log.i("insert login"," started"+address+"     "+pin);
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        ContentValues values=new ContentValues();
        values.put("consumerId", consumerId);
        values.put("name", name);
        values.put("mail", mail);
        values.put("mobile", mobile);
        values.put("address", address);
        values.put("pin", pin);
        database.insert("login", null, values);
        DatabaseManager.getInstance().closeDatabase();
        Log.i("insert login"," ended");
    }

     /**
      * Because of LIMIT 1 the loop runs at most once. The result is "" when the login table is
      * empty and null when the mail column holds NULL.
      */
     public String getConsumerMail() {

         Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                 + " o.mail" + " FROM login o limit 1",new String[]{});
         String mail ="" ;

         try{
             while(cursor.moveToNext())
             {
                 mail = cursor.getString(0);
             }

         }
         finally
         {
             if(cursor != null)
                 cursor.close();
         }
         DatabaseManager.getInstance().closeDatabase();
         return mail;
     }

    /**
     * Works the same way as getConsumerMail for the address column, with "" when no login row
     * exists.
     */
    public String getConsumerAddress() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.address" + " FROM login o limit 1",new String[]{});
        String address ="" ;

        try{
            while(cursor.moveToNext())
            {
                address = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return address;
    }

    /**
     * Works the same single-row way for pin, with "" when no login row exists.
     */
    public String getConsumerPin() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.pin" + " FROM login o limit 1",new String[]{});
        String pin ="" ;

        try{
            while(cursor.moveToNext())
            {
                pin = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return pin;
    }

    /**
     * Reads mobile with a default of "". getUsermobile runs the same query but returns null when
     * there is no row.
     */
    public String getConsumerMobile() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.mobile" + " FROM login o limit 1",new String[]{});
        String mobile ="" ;

        try{
            while(cursor.moveToNext())
            {
                mobile = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return mobile;
    }
    /**
     * Writes only catId, catName and media, which both categoryL1 layouts have. It does not check
     * for an existing catId, so repeated calls store duplicate categories.
     */
    public void insertL1category(String cateid, String catename,String img) {
        Log.i("insert categoryL1"," started");
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        ContentValues values=new ContentValues();
        values.put("catId", cateid);
        values.put("catName", catename);
        values.put("media", img);
        database.insert("categoryL1", null, values);
        DatabaseManager.getInstance().closeDatabase();
        Log.i("insert categoryL1"," ended");
    }

    /**
     * The column order in this SELECT fixes the indexes 0 to 8 used below. sku goes into setProid
     * and unitmes into setPos, so reordering the SELECT would shift values into the wrong setters.
     * An empty cart gives an empty list, not null.
     */
    public ArrayList<ProductBo>getCartList() {

        ArrayList<ProductBo> arrayList = new ArrayList<ProductBo>();
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String selectQuery = "SELECT "
                + " sku, qty, itemName, price, count, imgurl, subcatid,department,unitmes" +
                " FROM cart";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProductBo detail =new ProductBo();

                detail.setProid(cursor.getString(0));
                detail.setProqty(cursor.getString(1));
                detail.setProname(cursor.getString(2));
                detail.setProamt(cursor.getString(3));
                detail.setProcount(cursor.getInt(4));
                detail.setProimg(cursor.getString(5));
                detail.setSubcatid(cursor.getString(6));
                detail.setDepartment(cursor.getString(7));
                detail.setPos(cursor.getString(8));

                arrayList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return arrayList;
    }
    /**
     * Reads only catId, catName and media, so it works with either categoryL1 layout. An empty
     * table gives an empty list.
     */
    public ArrayList<CategoryBo>getCategoryList() {

        ArrayList<CategoryBo> arrayList = new ArrayList<CategoryBo>();
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String selectQuery = "SELECT "
                + " catId, catName, media" +
                " FROM categoryL1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CategoryBo detail =new CategoryBo();

                detail.setCatid(cursor.getString(0));
                detail.setCatname(cursor.getString(1));
                detail.setCatimg(cursor.getString(2));

                arrayList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return arrayList;
    }

    /**
     * Adds price times count over every cart row. For example, rows (price "40", count 3) and
     * (price "25", count 2) give 120 + 50 = 170. A NULL price makes parseDouble throw
     * NullPointerException, and non-numeric text makes it throw NumberFormatException.
     */
    public double getCartTotal() {
        double total = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "SELECT price, count FROM cart";
        Cursor cursor = db.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {

            do{
                double price = Double.parseDouble(cursor.getString(0));
                total = total + (price * cursor.getInt(1));
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return total;
    }
    /**
     * Does the same price-times-count sum as getCartTotal, but only over rows whose subcatid
     * equals cateId. It returns 0 when none match.
     */
    public double getCateCartTotal(String cateId) {
        double total = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "SELECT price, count FROM cart where subcatid=?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(cateId)});
        if(cursor.moveToFirst())
        {

            do{
                double price = Double.parseDouble(cursor.getString(0));
                total = total + (price * cursor.getInt(1));
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return total;
    }
    /**
     * Adds up the count column, so counts of 3 and 2 give 5, while getCount returns the row count,
     * 2.
     */
    public int getOverAll() {
        int total=0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "SELECT count FROM cart";
        Cursor cursor = db.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {

            do{
                total= total+cursor.getInt(0);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return total;
    }
    /**
     * Returns the count of the first row with this sku, or 0 when the sku is not in the cart.
     */
    public int getCateCount(String sku)
    {
        int size = 0;
        String countQuery = "SELECT count FROM cart WHERE sku=?";
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(sku)});
        if(cursor.moveToFirst()){
            size = cursor.getInt(0);}
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return size;
    }

    /**
     * count(*) always yields one row. The result is the number of category rows, 0 after
     * dropcategory or dropTable1.
     */
    public int getCateLevelCount()
    {
        int size = 0;
        String countQuery = "select count(*) from categoryL1";
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        size = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return size;
    }

    /**
     * Dropping the table first clears every category row, and it is then recreated with the same
     * three columns as onCreate.
     */
    public void dropcategory() {
        SQLiteDatabase database= this.getWritableDatabase();
        String deletequery1 = "DROP TABLE IF EXISTS categoryL1";
        database.execSQL(deletequery1);
        String createquery1 = "CREATE TABLE  categoryL1 ( " +
                "catId TEXT, " +
                "catName TEXT, " +
                "media TEXT" +")";
        database.execSQL(createquery1);

    }
    /**
     * Rebuilds categoryL1 with id, parentId, level and the other extra columns that
     * getLevel2CategoryName reads. insertL1category still fills only catId, catName and media, so
     * the other columns stay NULL unless another writer sets them.
     */
    public void dropTable1() {
        SQLiteDatabase database= this.getWritableDatabase();
        String deletequery1 = "DROP TABLE IF EXISTS categoryL1";
        database.execSQL(deletequery1);
        String createquery1 = "CREATE TABLE  categoryL1 ( " +
                "id INTEGER PRIMARY KEY, " +
                "catId INT," +
                "catName TEXT, " +
                "catDesc TEXT, " +
                "outletId TEXT," +
                "parentId TEXT, " +
                "level INT, " +
                "rank INT," +
                "media TEXT, " +
                "count INT, " +
                "image TEXT" +")";
        database.execSQL(createquery1);
    }

    /**
     * Recreates cart with the same columns as onCreate. Because the table is dropped, its rows and
     * the id sequence start over.
     */
    public void dropCart() {
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        String deletequery = "DROP TABLE IF EXISTS cart";
        database.execSQL(deletequery);
        String createquery = "CREATE TABLE IF NOT EXISTS cart ( " +
                "id INTEGER PRIMARY KEY, " +
                "sku TEXT, " +
                "qty TEXT, " +
                "itemName TEXT, " +
                "price INT, " +
                "count INT, " +
                "imgurl TEXT, " +
                "subcatid TEXT, " +
                "department TEXT," +
                "unitmes TEXT" +
                ")";
        database.execSQL(createquery);
        DatabaseManager.getInstance().closeDatabase();

    }

    /**
     * Counts cart rows, not quantities. Two rows with counts 3 and 2 give 2 here, against 5 from
     * getOverAll.
     */
    public int getCount() {
        int record = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "select count(*) from cart";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        record = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return record;
    }

    /**
     * Runs the same query as getConsumerCount and returns the number of login rows, 0 before
     * insertConsumer or after dropConsumer.
     */
    public int getsessionCount() {
        int record = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "select count(*) from login";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        record = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return record;
    }

    /**
     * Sets the store and region and stamps datereg with the current local time. With no WHERE
     * clause it changes every login row, and it returns 0 when no login row exists, so
     * insertConsumer has to run first.
     */
    public int updateConsumer(String storecode,String storename,String regionCode,String regionname) {
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("storecode", storecode);
        values.put("storename", storename);
        // getStoreTime parses datereg with this same pattern, so the two patterns must stay
        // identical.
        values.put("datereg", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        values.put("regioncode", regionCode);
        values.put("regionname", regionname);

        Log.i("update database ", " ended");
        int upInt = database.update("login", values, null, null);

        return upInt;
    }
    /**
     * The address argument is written to token and the pin argument to secret; getConsumerSession
     * reads these back joined by "|". mode becomes 2, and mobile is not touched.
     */
    public int updateConsumerData(int consumerId,String name,String mail,String address,String pin) {
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("consumerId", consumerId);
        values.put("name", name);
        values.put("mail", mail);
        values.put("token", address);
        values.put("secret", pin);
        values.put("mode", 2);

        Log.i("update database ", " ended");
        int upInt = database.update("login", values, null, null);

        return upInt;
    }
    /**
     * Sets mode to 1 on every login row and returns the number of rows changed.
     */
    public int updateGuest(){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("mode",1);

        Log.i("update database ", " ended");
        int upInt = db.update("login", values, null, null);

        return upInt;
    }

    /**
     * Sets mode to 0. getMode also returns 0 when no login row exists, so the two cases read the
     * same.
     */
    public int updateNothing(){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("mode",0);

        Log.i("update database ", " ended");
        int upInt = db.update("login", values, null, null);

        return upInt;
    }
    /**
     * Stores cartCount in login.cart, which getConsumerCart reads back. It returns 0 when no login
     * row exists.
     */
    public int updateCartId(int cartCount) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        values.put("cart", cartCount);
        Log.i("update database ", " ended");
        int upInt = db.update("login", values, null, null);

        return upInt;
    }
    /**
     * Dropping the table removes the stored consumer and session. The table is rebuilt from
     * LOGIN_SESSION_COLUMNS with the same columns as onCreate, so afterwards each getter returns
     * its default until insertConsumer runs again.
     */
    public void dropConsumer() {
        SQLiteDatabase database =  DatabaseManager.getInstance().openDatabase();
        String deletequery = "DROP TABLE IF EXISTS login";

        database.execSQL(deletequery);
        String query = "CREATE TABLE IF NOT EXISTS login ( " +
                "id INTEGER PRIMARY KEY, " +
                "consumerId INT, " +
                "name TEXT, " +
                "mail TEXT, " +
                "mobile TEXT," +
                "address TEXT," +
                "pin TEXT, " + LOGIN_SESSION_COLUMNS +
                ")";
        database.execSQL(query);

    }

    /**
     * Returns the number of login rows, the same as getsessionCount.
     */
    public int getConsumerCount() {
        int cons = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadDatabase();
        String countQuery = "select count(*) from login";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        cons = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return cons;
    }

    /**
     * Joins token and secret with "|": a token of "abc" and a secret of "xyz" give "abc|xyz". It
     * returns null when no login row exists, and a NULL column is joined as the text "null".
     */
    public String getConsumerSession() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.token, o.secret" + " FROM login o limit 1",new String[]{});
        String session = null;

        try{
            while(cursor.moveToNext())
            {
                session = cursor.getString(0)+"|"+cursor.getString(1);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return session;
    }



    /**
     * Same query as getConsumerMobile, but the default is null instead of "" when the login table
     * is empty.
     */
    public String getUsermobile() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.mobile" + " FROM login o limit 1",new String[]{});
        String mobile = null;

        try{
            while(cursor.moveToNext())
            {
                mobile = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return mobile;
    }
    /**
     * Returns the secret column alone, the second half of getConsumerSession's result, or null
     * when there is no row.
     */
    public String getConsumerSecret() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                              + " o.secret" + " FROM login o limit 1",new String[]{});
        String secret = null;

        try{
            while(cursor.moveToNext())
            {
                secret = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return secret;
    }

    /**
     * k == 0 selects regioncode and any other value selects regionname. The result is null when no
     * login row exists or updateConsumer has not run yet.
     */
    public String getConsumerRegion(int k) {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.regioncode, o.regionname" + " FROM login o limit 1",new String[]{});
        String region = null;

        try{
            if(k==0) {
                while (cursor.moveToNext()) {
                    region = cursor.getString(0);
                }
            }
            else
            {
                while (cursor.moveToNext()) {
                    region = cursor.getString(1);
                }
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return region;
    }

    /**
     * k == 0 selects storecode and any other value selects storename, with null when there is no
     * row.
     */
    public String getConsumerStore(int k) {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.storecode, o.storename" + " FROM login o limit 1",new String[]{});
        String store = null;

        try{
            if(k==0) {
                while (cursor.moveToNext()) {
                    store = cursor.getString(0);
                }
            }
            else
            {
                while (cursor.moveToNext()) {
                    store = cursor.getString(1);
                }
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return store;
    }

    /**
     * Returns the cart value stored by updateCartId. Both an empty table and a NULL cart column
     * read as 0.
     */
    public int getConsumerCart() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.cart" + " FROM login o limit 1",new String[]{});
        int cartId = 0;

        try{
            while(cursor.moveToNext())
            {
                cartId = cursor.getInt(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return cartId;
    }

    /**
     * Returns the consumerId stored by insertConsumer or updateConsumerData, or 0 when there is no
     * row.
     */
    public int getConsumerId() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.consumerId" + " FROM login o limit 1",new String[]{});
        int consId = 0;

        try{
            while(cursor.moveToNext())
            {
                consId = cursor.getInt(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return consId;
    }
    /**
     * Returns the mode written by updateNothing (0), updateGuest (1) or updateConsumerData (2). It
     * is also 0 when there is no row or mode is still NULL.
     */
    public int getMode() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.mode" + " FROM login o limit 1",new String[]{});
        int mode = 0;

        try{
            while(cursor.moveToNext())
            {
                mode = cursor.getInt(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return mode;
    }
    /**
     * Returns the stored name, "" when no login row exists and null when the name column is NULL.
     */
    public String getConsumerName() {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.name" + " FROM login o limit 1",new String[]{});
        String consumerName = "";

        try{
            while(cursor.moveToNext())
            {
                consumerName = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return consumerName;
    }

    /**
     * catId is an int, so the concatenated text can only be a number. The result is the catName of
     * the first match, or "" when no category has that id.
     */
    public String getCategoryName(int catId) {

        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.catName" + " FROM categoryL1 o where o.catId =" + catId + " limit 1",new String[]{});
        String categoryName = "";

        try{
            while(cursor.moveToNext())
            {
                categoryName = cursor.getString(0);
            }

        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return categoryName;
    }

    /**
     * Returns true when the minutes of time elapsed since datereg exceed 2. For example, a stamp 5
     * minutes old gives 300000 ms, which is 5 minutes, so the result is true; a stamp 1 minute old
     * gives false. With no row the result is false, and a NULL or unparsable datereg throws inside
     * the try, is caught, and also leaves false.
     */
    public boolean getStoreTime() {
        Cursor cursor=DatabaseManager.getInstance().openReadDatabase().rawQuery("SELECT "
                + " o.datereg" + " FROM login o limit 1",new String[]{});
        String storeUpdate = null;
        boolean res = false;
        try{
            while(cursor.moveToNext())
            {
                storeUpdate = cursor.getString(0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date storeDate = dateFormat.parse(storeUpdate);
                Date now = new Date();
                long diff = now.getTime() - storeDate.getTime();
                // Dividing by 60000 turns milliseconds into whole minutes, and % 60 keeps only the
                // minutes within the current hour.
                long diffMinutes = diff / (60 * 1000) % 60;
                if(diffMinutes>2) {
                    res = true;
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return res;
    }

    // Follows the parent chain until a level-2 category is reached, or an id with no row ends it
    public String getLevel2CategoryName(int catId) {
        int level =0;
        String catName = null;
        boolean found = true;
       // The loop reads only parentId, level and catName, which exist only in the layout that
       // dropTable1 creates.
       while(level!=2 && found)
        {
            String sql = "SELECT "
                    + " o.parentId, o.level, o.catName" + " FROM categoryL1 o where o.catId =" + catId + " limit 1";
            Cursor cursor = DatabaseManager.getInstance().openReadDatabase().rawQuery(sql, new String[]{});
            try {
                // When the current id has no row, found becomes false and the loop ends with
                // catName still null.
                found = cursor.getCount() > 0;
                while (cursor.moveToNext()) {
                    level = cursor.getInt(1);
                    if(level==2)
                    {
                        catName =cursor.getString(2);
                    }
                    else {
                       // For a level other than 2, the next pass looks up the parent. For example,
                       // catId 30 (level 3, parent 12) moves to 12, and if 12 is level 2 named
                       // "Snacks" the loop stops there.
                       catId = cursor.getInt(0);
                    }
                }

            } finally {
                if (cursor != null)
                    cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();

        }
        Log.i("prent data", catId+"~~"+catName);
        // Continuing that example, the result is "12~~Snacks". When the chain breaks, catId is the
        // id that had no row and the name part is the text "null", as in "7~~null". A starting
        // category that is already level 2 returns its own id and name.
        return catId+"~~"+catName;
    }

    /**
     * Deletes every bookmark row but keeps the table, so the AUTOINCREMENT ids continue from where
     * they were rather than starting over.
     */
    public void removebookmark(){
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from bookmark";
        db.execSQL(query);
        db.close();
    }


}
