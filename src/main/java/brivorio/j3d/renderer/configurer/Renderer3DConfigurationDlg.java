/*
 * Swing dialog whose content pane holds one Renderer3DConfigurer, created together with the
 * dialog, under a fixed title.
 */
package brivorio.j3d.renderer.configurer;

import java.awt.HeadlessException;

import javax.swing.JDialog;

public class Renderer3DConfigurationDlg
    extends JDialog
{
    Renderer3DConfigurer configurer = new Renderer3DConfigurer();
    
    public Renderer3DConfigurationDlg()
        throws HeadlessException
    {
        getContentPane().add(this.configurer);
        setTitle("3D Renderer Configuration Dialog");
    }

}
