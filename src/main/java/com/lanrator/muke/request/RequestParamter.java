/*
 * Collects a request's parameters in three groups. String and int values go into one JSON object,
 * which getJsonParams reads back as text. Byte and file parts sit in insertion-ordered maps that
 * are returned as the live fields, so entries a caller puts into them become part of the request.
 * A repeated addProperty key replaces the earlier value.
 */
package com.lanrator.muke.request;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：普通参数以JSON发送，字节和文件参数作为multipart的文件部分发送
 */
public class RequestParamter {
    private final JsonObject properties = new JsonObject();
    private final Map<String, ByteWrapper> byteParams = new LinkedHashMap<String, ByteWrapper>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

    public void addProperty(String key, String value) {
        properties.addProperty(key, value);
    }

    public void addProperty(String key, int value) {
        properties.addProperty(key, value);
    }

    public String getJsonParams() {
        return properties.toString();
    }

    public Map<String, ByteWrapper> getByteParams() {
        return byteParams;
    }

    public Map<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    public static class ByteWrapper {
        private byte[] bytes;
        private String name;
        private String contentType;

        public byte[] getBytes() {
            return bytes;
        }

        public String getName() {
            return name;
        }

        public String getContentType() {
            return contentType;
        }
    }

    public static class FileWrapper {
        private File file;
        private String contentType;

        public File getFile() {
            return file;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
