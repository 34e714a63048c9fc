/*
 * Hands out the stub implementations of the charge, activity, exit, user and extend interfaces,
 * creating each lazily on first request and returning that same instance on every later call.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {

    /**
     * 存储壳子实例，使壳子单例化
     */
    private ChargerImpl chargerImpl;

    /**
     * The null check has no locking, so a single instance per accessor holds only while the
     * accessors are called from one thread.
     */
    public ICharger charger() {
        if (chargerImpl == null) {
            chargerImpl = new ChargerImpl();
        }
        return chargerImpl;
    }

    /**
     * 存储壳子实例，使壳子单例化
     */
    private ActivityStubImpl activityStubImpl;

    public IActivityStub activityStub() {
        if (activityStubImpl == null) {
            activityStubImpl = new ActivityStubImpl();
        }
        return activityStubImpl;
    }

    /**
     * 存储壳子实例，使壳子单例化
     */
    private ExiterImpl exiterImpl;

    public IExiter exiter() {
        if (exiterImpl == null) {
            exiterImpl = new ExiterImpl();
        }
        return exiterImpl;
    }

    /**
     * 存储壳子实例，使壳子单例化
     */
    private UserManagerImpl userManagerImpl;

    /**
     * Reusing this one instance keeps the stored login listener and login parameters together
     * across login and logout calls.
     */
    public IUserManager userManager() {
        if (userManagerImpl == null) {
            userManagerImpl = new UserManagerImpl();
        }
        return userManagerImpl;
    }

    private ExtendImpl extend ;
    public IExtend extend() {
        if (extend == null) {
            extend = new ExtendImpl();
        }
        return extend;
    }
}
