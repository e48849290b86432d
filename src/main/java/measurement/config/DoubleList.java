/*
 * A growable list of primitive doubles behind the List interface. values holds the elements in
 * slots 0 to size-1; any slots beyond are spare capacity. Boxed Double arguments to add and set
 * are unboxed into the array, and get boxes on the way out. Every mutator first calls
 * ensureMutable, and changes to size bump modCount. Adding a single element grows the array
 * through Capacity.grow, while addAll from another DoubleList grows it to exactly the combined
 * size.
 */
package measurement.config;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;
import util.Capacity;
import util.Texts;

public final class DoubleList extends BaseMutableList implements PrimitiveList, RandomAccess {

    /**
     * The array length is the capacity and may exceed size; slots past size hold leftover values.
     */
    public double[] values;
    public int size;

    static {
        // Builds an empty list and marks it immutable.
        new DoubleList(new double[0], 0).mutable = false;
    }

    public DoubleList() {
        // The default starts with ten empty slots and no elements.
        this(new double[10], 0);
    }

    public DoubleList(double[] values, int size) {
        super();
        this.values = values;
        this.size = size;
    }

    public final String outOfBoundsMessage(int index) {
        return Texts.concat(35, "Index:", index, ", Size:", this.size);
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = Encoding.CHARSET;
        Objects.requireNonNull(collection);
        if (!(collection instanceof DoubleList)) {
            // Any collection that is not a DoubleList takes the generic base-class path instead of
            // the array copy below.
            return super.addAll(collection);
        }
        DoubleList other = (DoubleList) collection;
        int otherSize = other.size;
        // Adding an empty DoubleList changes nothing: it returns false and leaves modCount alone.
        if (otherSize == 0) {
            return false;
        }
        int currentSize = this.size;
        // Written as a subtraction so the check cannot overflow int. For example, size
        // Integer.MAX_VALUE - 5 plus 10 incoming fails the test and ends in OutOfMemoryError
        // rather than a negative size.
        if (Integer.MAX_VALUE - currentSize >= otherSize) {
            int newSize = currentSize + otherSize;
            double[] array = this.values;
            if (newSize > array.length) {
                this.values = Arrays.copyOf(array, newSize);
            }
            System.arraycopy(other.values, 0, this.values, this.size, other.size);
            this.size = newSize;
            this.modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    public final void appendDouble(double d) {
        ensureMutable();
        int currentSize = this.size;
        double[] array = this.values;
        // The array grows only when full; old contents are copied over before the new value is
        // written at index size.
        if (currentSize == array.length) {
            double[] grown = new double[Capacity.grow(currentSize, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            this.values = grown;
        }
        double[] target = this.values;
        int position = this.size;
        this.size = position + 1;
        target[position] = d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoubleList)) {
            return super.equals(obj);
        }
        DoubleList other = (DoubleList) obj;
        if (this.size != other.size) {
            return false;
        }
        double[] otherValues = other.values;
        for (int i = 0; i < this.size; i++) {
            // Compares bit patterns, not ==, so NaN equals NaN here while 0.0 and -0.0 differ.
            // indexOf uses == and behaves the opposite way on both.
            if (Double.doubleToLongBits(this.values[i]) != Double.doubleToLongBits(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.size; i++) {
            // Hashes the same bit patterns that equals compares, so lists that are equal here also
            // get equal hash codes.
            hash = (hash * 31) + Encoding.hashLong(Double.doubleToLongBits(this.values[i]));
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        int i = 0;
        if (!(obj instanceof Double)) {
            return -1;
        }
        double doubleValue = ((Double) obj).doubleValue();
        int currentSize = this.size;
        while (i < currentSize) {
            // Plain == comparison: a NaN argument is never found, and 0.0 matches a stored -0.0.
            if (this.values[i] == doubleValue) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public final void ensureIndexInRange(int i) {
        // The bound is size, not the array length, so spare-capacity slots count as out of range.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        // Shifts the tail at toIndex down to fromIndex. For example, size 5 with range [1,3) moves
        // elements 3 and 4 into slots 1 and 2 and leaves size 3. Other bad indices are caught by
        // System.arraycopy, which throws IndexOutOfBoundsException.
        if (toIndex >= fromIndex) {
            double[] array = this.values;
            System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    @Override
    public final void add(int i, Object obj) {
        // Unboxing happens before ensureMutable, so a non-Double argument fails with
        // ClassCastException even on an immutable list.
        double d = ((Double) obj).doubleValue();
        ensureMutable();
        // i may equal size, which appends at the end.
        if (i < 0 || i > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        double[] array = this.values;
        int currentSize = this.size;
        // With spare room, the tail shifts right by one in place. Otherwise a larger array is
        // built, and the head and tail are copied around the gap at i.
        if (currentSize < array.length) {
            System.arraycopy(array, i, array, i + 1, currentSize - i);
        } else {
            double[] grown = new double[Capacity.grow(currentSize, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, i);
            System.arraycopy(this.values, i, grown, i + 1, this.size - i);
            this.values = grown;
        }
        this.values[i] = d;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean add(Object obj) {
        appendDouble(((Double) obj).doubleValue());
        return true;
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return Double.valueOf(this.values[i]);
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        ensureIndexInRange(i);
        double[] array = this.values;
        double d = array[i];
        int currentSize = this.size;
        // Removing the last element needs no shift: only size drops, and the old value stays in
        // what is now a spare slot.
        if (i < currentSize - 1) {
            System.arraycopy(array, i + 1, array, i, (currentSize - i) - 1);
        }
        this.size--;
        this.modCount++;
        return Double.valueOf(d);
    }

    @Override
    public final Object set(int i, Object obj) {
        double doubleValue = ((Double) obj).doubleValue();
        ensureMutable();
        ensureIndexInRange(i);
        double[] array = this.values;
        double d = array[i];
        // Replaces the value in place without touching modCount, since size does not change.
        array[i] = doubleValue;
        return Double.valueOf(d);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final ResizableList copyWithCapacity(int i) {
        // The new capacity must cover the current elements, or IllegalArgumentException is thrown.
        // The copy keeps size, so extra slots become spare capacity.
        if (i >= this.size) {
            return new DoubleList(Arrays.copyOf(this.values, i), this.size);
        }
        throw new IllegalArgumentException();
    }
}
