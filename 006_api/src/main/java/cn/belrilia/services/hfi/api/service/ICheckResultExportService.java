/*
 * Interface for check result export that declares no methods of its own.
 */
package cn.belrilia.services.hfi.api.service;

public interface ICheckResultExportService {
}
