// Stand-in for Baidu DuMix AR's IARCaseInfo: a downloaded AR case.
package com.baidu.ar.content;

public interface IARCaseInfo {
    String getArCasePath();

    boolean isHardwareSatisfied();

    boolean isRefused();
}
