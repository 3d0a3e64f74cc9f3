/*
 * String helper that turns each run of periods and newlines into one full-width space; the
 * bracketed dot matches a literal period.
 */
package com.lanrator.muke.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
	// 将连续的句点和换行替换为一个全角空格
	public static String brToBlank(String content) {
		Pattern pattern = Pattern.compile("[.\n]+"); 
		Matcher m = pattern.matcher(content); 
		content = m.replaceAll("\u3000"); //使用空格 代替换行 
		
		return content;
	}

}
