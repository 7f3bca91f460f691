package com.ximalaya.ting.android.apmbase.service;

/** A service the APM {@link ServiceManager} keeps by interface and tag. */
public interface IService {
}
