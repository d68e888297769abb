/*
 * Lets a child component ask its container to lay itself out again.
 */
package brivorio.ui;

import java.io.Serializable;

public interface MtChildComponent extends Serializable{
    public abstract void layoutParent();
}
