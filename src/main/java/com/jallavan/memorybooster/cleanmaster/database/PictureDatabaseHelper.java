/*
 * Keeps an SQLite cache of image metadata (width, height, duplicate group and best flag) so later
 * scans need not decode pictures again. Rows are unique by path, and inserting the same path again
 * replaces the old row. loadPictures rebuilds ImageFile objects from the rows and deletes rows
 * whose files no longer exist. resetTable followed by insertPictures rewrites the whole cache.
 */
package com.jallavan.memorybooster.cleanmaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallavan.memorybooster.cleanmaster.model.ImageFile;

import java.util.ArrayList;

public class PictureDatabaseHelper extends SQLiteOpenHelper {

    public PictureDatabaseHelper(Context context){
        // Schema version 1; onUpgrade does nothing, so raising this number would leave the
        // existing table unchanged.
        super(context, "duplicate.picture.db", null, 1);
    }

    public void resetTable(){

        // Dropping first discards every stored row; the table is then recreated with the same
        // schema as onCreate.
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS picture");

        String sql = "CREATE TABLE IF NOT EXISTS [picture] (_id INTEGER PRIMARY KEY," +
                "path TEXT," +
                "width INTEGER," +
                "height INTEGER," +
                "groupDuplicate INTEGER," +
                "best INTEGER," +
                "UNIQUE (path) ON CONFLICT REPLACE)";

        getWritableDatabase().execSQL(sql);
    }

    public void insertPicture(ImageFile image){
        ContentValues values = new ContentValues();
        values.put("path", image.getPath());
        values.put("width", image.getWidth());
        values.put("height", image.getHeight());
        values.put("groupDuplicate", image.getGroupId());
        // Stored as 1 or 0; loadPictures reads it back as true only for 1.
        values.put("best", image.isBest() ? 1 : 0);

        getWritableDatabase().insert("picture", null, values);
    }

    public void deletePicture(String path){
        getWritableDatabase().delete("picture", "path=?", new String[]{path});
    }

    public void insertPictures(ArrayList<ImageFile> images){
        for (ImageFile image : images){
            insertPicture(image);
        }
    }

    public ArrayList<ImageFile> loadPictures(){
        ArrayList<ImageFile> images = new ArrayList<>();
        ArrayList<String> invalidPaths = new ArrayList<>();

        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM picture", null);

        if (cursor != null){
            while (cursor.moveToNext()){

                String path = cursor.getString(cursor.getColumnIndex("path"));

                // The three-argument constructor checks that the file still exists without
                // decoding it; width and height then come from the row.
                ImageFile image = new ImageFile(path, 0, 0);

                if (image.isValid()){
                    image.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                    image.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                    image.setBest(cursor.getInt(cursor.getColumnIndex("best")) == 1);
                    image.setGroupId(cursor.getInt(cursor.getColumnIndex("groupDuplicate")));
                    images.add(image);
                }
                else invalidPaths.add(path);
            }

            cursor.close();
        }

        deletePictures(invalidPaths);
        return images;
    }

    public void deletePictures(ArrayList<String> paths){
        for (String path : paths){
            deletePicture(path);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS [picture] (_id INTEGER PRIMARY KEY," +
                "path TEXT," +
                "width INTEGER," +
                "height INTEGER," +
                "groupDuplicate INTEGER," +
                "best INTEGER," +
                "UNIQUE (path) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
