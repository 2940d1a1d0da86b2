// Stands in for the vendored picture-selector module's rxbus2 delivery thread (see RxBus).
package com.dravator.luck.picture.lib.rxbus2;

public enum ThreadMode {
    MAIN
}
