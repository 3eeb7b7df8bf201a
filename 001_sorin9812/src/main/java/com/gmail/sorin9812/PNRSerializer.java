/*
 * Writes one object to a file with Java serialization and reads it back, through a single lazily
 * created instance. Both methods first create the file if it is missing, and they print errors
 * instead of throwing them. Callers therefore cannot tell a failed write from a good one.
 */
package com.gmail.sorin9812;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class PNRSerializer {
	
	private static PNRSerializer instance;
	
	private PNRSerializer() {}
	
	void serialize(Object object, String path) {
		File file = new File(path);
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		try {
	        // FileOutputStream truncates the file, so each call replaces the previous contents
	        // entirely.
	        fileOutputStream = new FileOutputStream(file);
	        objectOutputStream = new ObjectOutputStream(fileOutputStream);
	        objectOutputStream.writeObject(object);
	        objectOutputStream.close();
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
		finally {
			try {
				objectOutputStream.close();
			} catch(Exception e) {}
		}
	}
	
	Object deserialize(String path) {
		Object returnedObject = null;
		File file = new File(path);
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		// A newly created empty file has no stream header, so the read below fails and null is
		// returned, which Data.load turns into an empty store.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		try {
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			returnedObject = objectInputStream.readObject();
		} catch(Exception e) {
			System.out.println("Failed to deserealize object for path: " + file);
		}
		finally {
			try {
				fileInputStream.close();
			} catch (Exception e) {}
		}
		return returnedObject;
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PNRSerializer getInstance() {
		return (instance == null) ? instance = new PNRSerializer() : instance;
	}

}
