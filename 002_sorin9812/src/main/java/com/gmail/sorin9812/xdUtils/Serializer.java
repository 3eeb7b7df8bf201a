package com.gmail.sorin9812.xdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes whole object graphs to files and reads them back. The folders a path names are made when
 * missing.
 */
public class Serializer {

	/**
	 * Overwrites the file with the whole object graph. Errors are printed, not thrown.
	 */
	public static void serialize(Object object, String path) {
		File file = new File(path);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(file))) {
			objectOutputStream.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing can be read, as for a missing file.
	 */
	public static Object deserialize(String path) {
		File file = new File(path);
		try (ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file))) {
			return objectInputStream.readObject();
		} catch (Exception e) {
			System.out.println("Failed to deserialize object for path: " + file);
			return null;
		}
	}
}
