/*
 * Wraps one mutable HeldValue in a public field, so any code holding this object can read or
 * replace it.
 */
package app.holder;

public class Holder {
    public HeldValue value;

    public Holder(HeldValue value){
        this.value = value;
    }
}
