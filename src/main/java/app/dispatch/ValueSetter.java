/*
 * Runnable that stores a value captured at construction into a ValueRelay holder's value field
 * when run.
 */
package app.dispatch;

public class ValueSetter implements Runnable {
    public final ValueRelay.Holder target;
    public final Object value;

    public ValueSetter(ValueRelay.Holder target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        target.value = this.value;
    }
}
