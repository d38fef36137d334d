package com.beltedex.cocoband.view.device;

/**
 * 占位
 */
public class PlaceholderStub {


}
