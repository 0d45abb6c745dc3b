/*
 * Lets an activity supply the data its shared setup needs, before that setup runs.
 */
package com.zenlerix.framework.app.base;

/**
 * 此类功能：通过这个接口来注入某些信息，这些信息是各个类都需要初始化的。<br>
 */
public interface InjectNecessaryInfo {
	public void initNecessaryInfo();
}
