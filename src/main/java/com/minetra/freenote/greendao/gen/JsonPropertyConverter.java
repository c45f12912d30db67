package com.minetra.freenote.greendao.gen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a list or object property as JSON text in its column. HTML characters are written as they
 * are, so a LIKE query on the column finds the words a user typed.
 */
public class JsonPropertyConverter<T> implements PropertyConverter<T, String> {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Type type;

    public JsonPropertyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : GSON.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
