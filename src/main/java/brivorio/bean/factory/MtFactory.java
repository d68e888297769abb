/*
 * Interface of makers of instances; MtFactoryManager finds them by class name.
 */
package brivorio.bean.factory;

/**
 * Makes new instances of a type that has no usable no-argument constructor.
 */
public interface MtFactory {

    Object getInstance() throws Exception;
}
