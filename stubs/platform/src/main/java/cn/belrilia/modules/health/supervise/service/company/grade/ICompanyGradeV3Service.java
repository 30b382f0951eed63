// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.company.grade;

/**
 * Company grading (v3) (Dubbo provider of the platform).
 */
public interface ICompanyGradeV3Service {
}
