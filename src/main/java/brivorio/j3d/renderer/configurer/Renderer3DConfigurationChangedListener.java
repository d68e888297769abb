/*
 * Callback that receives a Renderer3DConfigurationChangedEvent whenever a listener is notified of
 * renderer configuration changes.
 */
package brivorio.j3d.renderer.configurer;

public interface Renderer3DConfigurationChangedListener {
    public void configurationChanged(Renderer3DConfigurationChangedEvent e);
}
