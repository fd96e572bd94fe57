// Stand-in for the Payeco plug-in's XML tool, not the real SDK.
package com.payeco.android.plugin.http.parse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes an object's String fields as elements of one root element named after its class, and
 * reads them back.
 */
public class XmlTool {

    public static String objectToXml(Object object) {
        String root = object.getClass().getSimpleName();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append('>');
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                String value = (String) field.get(object);
                if (value != null) {
                    xml.append('<').append(field.getName()).append('>').append(escape(value))
                            .append("</").append(field.getName()).append('>');
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return xml.append("</").append(root).append('>').toString();
    }

    /** The int is the message kind in the real tool; every kind reads alike here. */
    public static Object xmlToObject(String xml, Class type, int kind) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
            while (m.find()) {
                try {
                    Field field = type.getDeclaredField(m.group(1));
                    if (field.getType() == String.class) {
                        field.setAccessible(true);
                        field.set(object, unescape(m.group(2)));
                    }
                } catch (NoSuchFieldException e) {
                    // an element the class does not carry
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
