/*
 * Keeps a Context set by init for subclasses to use.
 */
package pay.base;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public void init(Context context){
        this.context = context;
    }
}
