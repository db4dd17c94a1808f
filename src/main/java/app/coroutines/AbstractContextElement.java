/*
 * Base for a context element tied to one fixed key. fold calls the operation exactly once with
 * itself as the element, while get, minusKey and plus delegate to PrefsProvider helpers with this
 * element as the receiver.
 */
package app.coroutines;

import prefs.PrefsProvider;

import functions.Operation;

public abstract class AbstractContextElement implements ContextElement{
    public final Key key;

    public AbstractContextElement(Key key){
        this.key = key;
    }

    @Override
    public final Key getKey(){
        return key;
    }

    @Override
    public final Object fold(Object initial, Operation operation){
        // A single element has nothing else to visit, so the result is one application of the
        // operation to the initial value and this element.
        return operation.invoke(initial,this);
    }

    @Override
    public ContextElement get(Key key){
        return PrefsProvider.getElement(this,key);
    }

    @Override
    public ExecutionContext minusKey(Key key){
        return PrefsProvider.minusKeyOf(this, key);
    }

    @Override
    public final ExecutionContext plus(ExecutionContext coroutineContext){
        return PrefsProvider.plusContext(this,coroutineContext);
    }
}
