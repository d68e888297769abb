package brivorio.studio.adapter;

/**
 * Adapter Handler class.
 * Adapter Classes をハンドルするクラスです。
 *
 * @see MtAdapterHelper
 * @see        MtAdapterHandler
 **/
public class MtAdapterHandler extends brivorio.bean.adapter.MtAdapterHandler {
}
