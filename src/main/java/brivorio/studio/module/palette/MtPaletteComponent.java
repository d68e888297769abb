package brivorio.studio.module.palette;

/**
 * What a palette button reports to: the place that takes the bean chosen on the palette.
 */
public interface MtPaletteComponent {

    /**
     * Creates a bean of the class and places it.
     */
    void addBean(String beanClassName);
}
