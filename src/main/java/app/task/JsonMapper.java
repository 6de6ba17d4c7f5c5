/*
 * Fills objects from JSON text by reflection. parseObject creates an instance through the public
 * no-argument constructor. populateFields sets each declared field whose name is a JSON key, then
 * repeats for each superclass up to Object. convertValue turns each value into the field's type
 * and recurses into parseObject for nested objects. Errors are swallowed: parseObject returns
 * null.
 */
package app.task;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.json.JSONObject;

public final class JsonMapper {
    public static Object convertValue(Object instance, Field field, Object value) {
        if (field.getType() == String.class) {
            return String.valueOf(value);
        }
        if (field.getType() == Integer.class || field.getType() == Integer.TYPE) {
            // Numbers pass through their text: JSON 42 for a long field becomes "42" and then 42L,
            // while 4.5 for an int field throws NumberFormatException.
            return Integer.valueOf(String.valueOf(value));
        }
        if (field.getType() == Long.class || field.getType() == Long.TYPE) {
            return Long.valueOf(String.valueOf(value));
        }
        if (field.getType() == Double.class || field.getType() == Double.TYPE) {
            return Double.valueOf(String.valueOf(value));
        }
        if (field.getType() == Boolean.class || field.getType() == Boolean.TYPE) {
            // Only the text true, in any letter case, gives true; 1 or any other value gives
            // false.
            return Boolean.valueOf(String.valueOf(value));
        }
        if (field.getGenericType() instanceof TypeVariable) {
            Type genericSuperclass = instance.getClass().getGenericSuperclass();
            if (genericSuperclass instanceof ParameterizedType) {
                // A generic field takes the first type argument of the instance's superclass, so
                // for a class extending Base<User> the value is parsed as a User.
                Class<?> cls = (Class) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
                return cls != String.class ? parseObject(cls, value.toString()) : value;
            }
        }
        if (field.getType() == Object.class) {
            return value;
        }
        return parseObject(field.getType(), String.valueOf(value));
    }

    public static <T> T parseObject(Class<T> cls, String str) {
        try {
            T newInstance = cls.getConstructor().newInstance();
            populateFields(newInstance, cls, str);
            return newInstance;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    public static void populateFields(Object instance, Class<?> cls, String str) {
        if (cls == Object.class) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                if (jSONObject.has(field.getName())) {
                    // One conversion error jumps to the catch, leaving this class's remaining
                    // fields and all superclass fields unset.
                    field.set(instance, convertValue(instance, field, jSONObject.get(field.getName())));
                }

            }
            populateFields(instance, cls.getSuperclass(), str);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
