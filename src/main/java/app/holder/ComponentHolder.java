/*
 * A process-wide singleton, created lazily, that holds a single HolderState.
 */
package app.holder;

import androidx.fragment.app.s_2;

public final class ComponentHolder extends s_2{
    public static volatile ComponentHolder instance;
    public HolderState state;
    public ComponentHolder(){
        this.state = new HolderState();
    }

    public static ComponentHolder getInstance(){
        ComponentHolder result;

        // The fast path reads the volatile field without taking the lock. The second null check
        // inside the lock stops two racing threads from each creating an instance.
        if(instance != null){
            return instance;
        }
        synchronized(ComponentHolder.class){
            if (instance == null) {
                instance = new ComponentHolder();
            }
            result = instance;
        }
        return result;
    }

}
