/*
 * Reads and writes whole text files in one step through java.nio.file.Files. The platform default
 * charset is used unless a charset name is given.
 */
package com.calbedor.cis4.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * 文本文件读写
 */
public class FileUtil {
	public static String readTextFile(String filename) throws IOException {
		return readTextFile(filename, Charset.defaultCharset().name());
	}

	public static String readTextFile(String filename, String charset) throws IOException {
		// Reads the whole file into memory. An unknown charset name throws
		// UnsupportedEncodingException, which is an IOException.
		return new String(Files.readAllBytes(new File(filename).toPath()), charset);
	}

	public static void writeFile(String filename, String content) throws IOException {
		writeFile(new File(filename), content, Charset.defaultCharset().name());
	}

	public static void writeFile(File file, String content, String charset) throws IOException {
		// The parent is taken from the absolute path, so a bare name such as "a.txt" still yields
		// a directory to create.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			// The mkdirs result is ignored; if the directory is still missing, Files.write fails
			// with an IOException.
			parent.mkdirs();
		}
		// Files.write creates the file, or truncates it if it already exists.
		Files.write(file.toPath(), content.getBytes(charset));
	}

	public static void createFolder(String path) {
		// Also creates any missing parent directories.
		new File(path).mkdirs();
	}
}
