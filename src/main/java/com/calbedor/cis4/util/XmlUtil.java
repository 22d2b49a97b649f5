/*
 * Writes one JavaBean object graph to a file with XMLEncoder and reads it back with XMLDecoder.
 * Each call opens and closes its own stream.
 */
package com.calbedor.cis4.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对象与 XML 文件（java.beans.XMLEncoder 格式）之间的读写
 */
public class XmlUtil {
	public static Object readObject(String filename) throws IOException {
		try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
				new FileInputStream(filename)))) {
			// Returns only the first object in the file; a file with no objects makes readObject
			// throw an unchecked exception rather than return null.
			return decoder.readObject();
		}
	}

	public static void writeObject(String filename, Object object) throws IOException {
		File file = new File(filename);
		// The parent is taken from the absolute path, so a bare file name still yields a
		// directory.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
				new FileOutputStream(file)))) {
			// Closing the encoder at the end of the try block writes the closing XML and flushes
			// it; without that close, the file would be incomplete.
			encoder.writeObject(object);
		}
	}
}
