/*
 * Points the inherited bean property panel at a module's bean, and clears it when the module is
 * null.
 */
package brivorio.studio.module.property;

import brivorio.studio.module.design.MtModule;

public class MtPropertyPanel extends brivorio.bean.property.MtPropertyPanel {
	public MtPropertyPanel() {
	}

	public void setTarget(MtModule target) {
		Object bean = (target != null) ? target.getBean() : null;
		setBean(bean);
		return;
	}
}
