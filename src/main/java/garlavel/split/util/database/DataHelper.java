package garlavel.split.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import garlavel.split.config.Constants;
import garlavel.split.util.sync.FileSyncUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file named splitdb that is copied from assets. onCreate and onUpgrade
 * do nothing, so the schema comes only from the asset.
 */
public class DataHelper extends SQLiteOpenHelper {
	private SQLiteDatabase dataBase; 

	private final Context context;

	/**
	 * 
	 * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 */
	public DataHelper(Context context) {

		super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION); 
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	

	public void createDataBase(boolean destructive) throws IOException
	{

		boolean dbExist = dataBaseExists();

		// Copies when the file is missing, or always when destructive is true. Copying replaces
		// any existing data.
		if (! dbExist || destructive){

			// Opening once makes the databases directory and file exist before the asset is
			// written over them.
			this.getReadableDatabase();
			copyDataBaseFromAssets();
			

		}
	}

	/**
	 * 
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean dataBaseExists() 
	{
		boolean exists = false;
	
		// This check, the copies and openDatabase all use the file getDatabasePath gives.
		File dbFile = context.getDatabasePath(Constants.DATABASE_NAME);
		
		if (dbFile.exists()) {
			 exists = true;
		}
		return exists;
		
	}

	/**
	 * 
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 */ 
	private void copyDataBase() throws IOException
	{

		//Open your local db as the input stream
		InputStream myInput = context.getAssets().open(Constants.DATABASE_NAME);
		//Open the empty db as the output stream 
		OutputStream myOutput = new FileOutputStream(context.getDatabasePath(Constants.DATABASE_NAME));

		//transfer bytes from the inputfile to the outputfile 
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, and the loop also stops on 0.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void copyDataBaseFromAssets() throws IOException
	{
		this.getReadableDatabase();
		InputStream myInput = context.getAssets().open(Constants.DATABASE_NAME);
		OutputStream myOutput = new FileOutputStream(context.getDatabasePath(Constants.DATABASE_NAME).getAbsolutePath());

		FileSyncUtils.copyFile(myInput, myOutput);

	}


	/**
	 * Opens the database copy, read-write or read-only.
	 */ 
	public void openDatabase(boolean write) throws SQLException
	{
		// now try to open the database copy
		if (write) {
			dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(Constants.DATABASE_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);	
		}
		else {
			dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(Constants.DATABASE_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		}
	}

	/**
	 * Returns the opened database
	 */
	public SQLiteDatabase getDataBase() {
		return dataBase;
	}

	/**
	 * onUpgrade must be overridden, even if empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{

	}

	public void setDataBase(SQLiteDatabase dataBase) 
	{
		this.dataBase = dataBase;
	}

	public Context getContext() 
	{
		return context;
	}

	@Override
	public synchronized void close() 
	{
		// Closes the handle opened by openDatabase as well as the one the helper manages.
		if(dataBase!=null && dataBase.isOpen())
		{	
			dataBase.close();
		}
		super.close();		
	}

	public Cursor getData(String sql)
	{
		// Opens read-only when no handle is open, and reads through the open one otherwise. The
		// returned cursor must be closed by the caller.
		if (dataBase == null || !dataBase.isOpen()) {
			openDatabase(false);
		}
		return getDataBase().rawQuery(sql, null);
	}

}
