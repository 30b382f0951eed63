// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

import cn.belrilia.modules.datacentre.model.NewCompanyContent;

/**
 * Companies reported by outside systems (Dubbo provider of the platform).
 */
public interface INewCompanyProvideService {

    /** stores a company reported by an outside system; the stored company */
    NewCompanyContent saveOutNewCompany(NewCompanyContent content);
}
