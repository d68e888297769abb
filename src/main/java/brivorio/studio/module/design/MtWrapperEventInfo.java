/*
 * Bundles a target bean, an adapter class name, an event set name and an adapter object. The
 * constructor sets all four and getters read them back; no setters are declared.
 */
package brivorio.studio.module.design;

public class MtWrapperEventInfo {
    Object targetBean;
    String adaptorClassName;
    String eventSetName;
    Object adapter;

    public MtWrapperEventInfo(Object target, String adapterClassName, String eventSetName, Object adapter) {
        this.targetBean=target;
        this.adaptorClassName=adapterClassName;
        this.eventSetName=eventSetName;
        this.adapter=adapter;
    }

    public Object getTargetBean() { return this.targetBean; }
    public String getAdaptorClassName() { return this.adaptorClassName; }
    public String getEventSetName() { return this.eventSetName; }
    public Object getAdapter() { return this.adapter; }
}
