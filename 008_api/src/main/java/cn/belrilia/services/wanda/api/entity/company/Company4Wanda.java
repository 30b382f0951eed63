package cn.belrilia.services.wanda.api.entity.company;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

//企业信息
@Data
public class Company4Wanda implements Serializable {

    //id
    @JacksonXmlProperty(localName = "ID")
    private String id;

    //企业名称
    @JacksonXmlProperty(localName = "ENTERPRISE")
    private String enterprise;

    //企业编码
    @JacksonXmlProperty(localName = "U_CODE")
    private String u_code;

    //法人姓名
    @JacksonXmlProperty(localName = "JURIDICAL_NAME")
    private String juridical_name;

    //法人电话
    @JacksonXmlProperty(localName = "JURIDICAL_PHONE")
    private String juridical_phone;

    //安全主管姓名
    @JacksonXmlProperty(localName = "SUPERVISOR_NAME")
    private String supervisor_name;

    //安全主管电话
    @JacksonXmlProperty(localName = "SUPERVISOR_PHONE")
    private String supervisor_phone;

    //企业类型
    @JacksonXmlProperty(localName = "ORGA_TYPE")
    private String orga_type;

    //所属区域
    @JacksonXmlProperty(localName = "AREA")
    private String area;

    //地址
    @JacksonXmlProperty(localName = "ADDRESS")
    private String address;

    //注册地址
    @JacksonXmlProperty(localName = "REGISTERED_ADDRESS")
    private String registered_address;

    //行业分类
    @JacksonXmlProperty(localName = "INDUSTRY_CATEGORY")
    private String industry_category;

    //企业规模
    @JacksonXmlProperty(localName = "ENTERPRISE_SCALE")
    private String enterprise_scale;
}
