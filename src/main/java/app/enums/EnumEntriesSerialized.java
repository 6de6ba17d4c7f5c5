/*
 * Serialized form of EnumEntriesList that carries only the enum class, taken from the runtime
 * component type of the entries array. When the object is deserialized, readResolve asks that
 * class for its constants and returns a new EnumEntriesList, so the list that is read back holds
 * the constant instances of the receiving JVM.
 */
package app.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesSerialized<E extends Enum<E>> implements Serializable {
    private static final long serialVersionUID = 0;
    public final Class<E> elementClass;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultArgMarker) {
            this();
        }
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public EnumEntriesSerialized(E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // An array created as Color[] yields Color.class here, even when it is passed in as E[].
        Class componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.elementClass = componentType;
    }

    /**
     * getEnumConstants returns the constants in declaration order, which is ordinal order, so
     * EnumEntriesList's lookups by ordinal still hold.
     */
    private final Object readResolve() {
        Object[] enumConstants = this.elementClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return new EnumEntriesList((Enum[]) enumConstants);
    }
}
