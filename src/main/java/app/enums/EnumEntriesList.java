/*
 * Presents an array of enum constants as a serializable List that answers membership and position
 * queries by ordinal instead of by scanning. contains, indexOf and lastIndexOf count an argument
 * as present only when the array slot at its ordinal holds that exact instance, so non-enum
 * arguments and constants of another enum answer false or -1. The class does not override set, add
 * or remove, so AbstractList's defaults reject them.
 */
package app.enums;

import java.util.AbstractList;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesList<T extends Enum<T>> extends AbstractList implements Serializable {
    /**
     * Lookups assume each constant sits at the index equal to its ordinal; a constant stored
     * anywhere else is reported as absent.
     */
    public final T[] entries;

    public EnumEntriesList(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    /**
     * Java serialization calls this private hook and writes the returned EnumEntriesSerialized in
     * place of this list.
     */
    private final Object writeReplace() {
        return new EnumEntriesSerialized<>(this.entries);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        T[] entries = this.entries;
        int ordinal = element.ordinal();
        Intrinsics.checkNotNullParameter(entries, "<this>");
        // Example: with entries [A, B, C], contains(B) reads ordinal 1, finds B at entries[1] and
        // returns true; a constant of another enum with ordinal 5 is out of range, yields null,
        // and null != element gives false.
        return (ordinal >= 0 && ordinal <= entries.length - 1 ? entries[ordinal] : null) == element;
    }

    @Override
    public final Object get(int i) {
        // Throws IndexOutOfBoundsException when i is negative or not below the array length.
        java.util.Objects.checkIndex(i, this.entries.length);
        return this.entries[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        T[] entries = this.entries;
        Intrinsics.checkNotNullParameter(entries, "<this>");
        if ((ordinal >= 0 && ordinal <= entries.length - 1 ? entries[ordinal] : null) == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        // Only the ordinal slot is ever checked, so there is at most one match and the first and
        // last index coincide.
        return indexOf(element);
    }

    @Override
    public final int size() {
        return this.entries.length;
    }
}
