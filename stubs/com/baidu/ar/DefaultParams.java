// Stand-in for Baidu DuMix AR's DefaultParams: engine start-up options (the defaults).
package com.baidu.ar;

public class DefaultParams {
}
