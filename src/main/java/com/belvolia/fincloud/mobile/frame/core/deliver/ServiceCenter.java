package com.belvolia.fincloud.mobile.frame.core.deliver;

import com.belvolia.fincloud.mobile.frame.core.deliver.contract.IModularService;
import com.belvolia.fincloud.mobile.frame.core.exception.IllegalServiceImplementException;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * A center for all of modulars to regist into and be found.
 *
 */
public class ServiceCenter{

    /**
     * Keyed by the lowercased id that ServiceMetadata builds, shared by every caller in the
     * process.
     */
    private static final Map<String,IModularService> serviceCache =
            new HashMap<>();

    private ServiceCenter(){
        //do nothing
    }

    private static class ServiceCenterHolder{
        private final static ServiceCenter instance = new ServiceCenter();
    }

    public static ServiceCenter getInstance(){
        return ServiceCenterHolder.instance;
    }

    /**
     * service regist.
     * @param service which using with the interface {@link IModularService}
     *                inclue some class extend IModularService.
     */
    public synchronized <T extends IModularService> void registerService(T service) {
        ServiceMetadata sMetadata = service.getServiceMetadata();
        if(sMetadata==null){
            // A service without metadata has no id and cannot be registered.
            throw new IllegalServiceImplementException(
                    "service of '" + service.getClass().getName() + "' should provide available metadata!");
        }

        String sId = sMetadata.getServiceId();
        Class clazz = service.getClass();

        IModularService s = serviceCache.get(sId);
        // Registering the same class again keeps the first instance and ignores the new one; a
        // different class with a taken id throws.
        if(null == s) {
            serviceCache.put(sId, service);
        }else{
            if(!clazz.equals(s.getClass())){//id already taken by another class
                throw new IllegalServiceImplementException(
                        "service of '" + service.getClass().getName() + "' should provide metadata with unique name!");
            }
        }

    }

    /**
     * find the service which registered.
     * @param serviceId given
     * @return the registered service
     * @throws UnknownServiceException if service not regist before.
     */
    public <T extends IModularService>T findService(String serviceId)
            throws UnknownServiceException{
        // The id is lowercased to match stored keys, so lookups ignore case; a null id throws
        // NullPointerException, and a wrong T fails with ClassCastException at the caller.
        T s =(T) serviceCache.get(serviceId.toLowerCase());
        if(null == s){
            throw new UnknownServiceException("service has not registered!");
        }
        return s;
    }
}
