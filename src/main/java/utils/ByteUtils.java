/*
 * Collects small static helpers and a component provider. The helpers join five strings, start a
 * StringBuilder around a long value, file an annotation value under its annotation type in a map,
 * and decode a Base64 string. Its create method reads the Context from the dependency container
 * and returns a new ContextService wrapping it.
 */
package utils;

import android.content.Context;
import android.util.Base64;

import com.yandex.mobile.ads.impl.m90;

import java.util.Collections;
import java.util.HashMap;

import components.ComponentProvider;
import components.DependencyContainer;

import encoding.AnnotationInstance;

import kotlinsupport.KotlinIntrinsics;

import services.ContextService;
import services.ServiceDependency;

public final class ByteUtils implements ComponentProvider {

    public static String concat(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /**
     * Returns the builder so callers can keep appending; builderOf("id=", 5, ";") holds "id=5;".
     */
    public static StringBuilder builderOf(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static void registerAnnotation(AnnotationInstance key, HashMap map, AnnotationInstance value, HashMap source) {
        // The key is the annotation's type, so two instances of the same annotation type overwrite
        // each other.
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap<>(source));
    }

    public static byte[] decodeBase64(m90 instance, String input, int flags, String fieldNameForHash) {
        // Android's decoder throws IllegalArgumentException on malformed input; flags such as
        // Base64.DEFAULT or Base64.URL_SAFE pick the alphabet and padding rules.
        byte[] decodedBytes = Base64.decode(input, flags);

        KotlinIntrinsics.checkNotNullValue(decodedBytes, fieldNameForHash);
        return decodedBytes;
    }

    @Override
    public Object create(DependencyContainer container) {
        Context context = container.get(Context.class);
        container.getProvider(ServiceDependency.class);
        return new ContextService(context);
    }
}
