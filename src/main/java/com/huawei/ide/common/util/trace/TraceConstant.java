/*
 * String ids for trace events, one per user action or outcome. CloudTraceUtil switches on three of
 * them before handing its traceId to TraceUtils.trace. As interface fields they are implicitly
 * public static final compile-time constants, which is what allows their use as switch case
 * labels. Turning one of those into a non-constant expression would stop that switch from
 * compiling. The string value is the part that gets reported, so renaming a constant keeps the
 * recorded event the same, while editing a value changes the event name.
 */
package com.huawei.ide.common.util.trace;

/**
 * Holds only constants, which callers such as CloudTraceUtil reference as TraceConstant followed
 * by the field name.
 */
public interface TraceConstant {
    /**
     * Id for the system-environment event; the field name must be used exactly as spelled.
     */
    String TRACE_ACTION_systemEnv   = "systemEnv";
    /**
     * Start and end ids of the HiKey pair; their values differ only in the suffix, so a start
     * event can be told apart from its end event in reported data.
     */
    String TRACE_ACTION_HiKey_START = "HiKeyStarted";
    String TRACE_ACTION_HiKey_END   = "HiKeyEnd";

    /**
     * 模型分析数据埋点
     */
    String TRACE_MODEL_ANALYSIS  = "ModelAnalysis";

    /**
     * 模型格式转换数据埋点
     */
    String TRACE_MODEL_CONVERT   = "ModelConvert";

    /**
     * 插件更新数据埋点
     */
    String TRACE_PLUGIN_UPDATE   = "PluginUpdate";

    /**
     * 未知异常埋点
     */
    String TRACE_IDE_EXCEPTION   = "ideException";

    /**
     * Separate from ideException, so runtime exceptions are reported as their own event.
     */
    String TRACE_IDE_RUNTIME_EXCEPTION = "ideRunTimeException";

    /**
     * 数据埋点：模型转换支持查看三方库集成方案
     */
    String TRACE_MODEL_INTEGRATE = "ModelIntegrate";

    /**
     * 数据埋点：调用api
     */
    String CALL_ENGINE_API = "callKitAPI";

    /**
     * 数据埋点：调用kit
     */
    String CALL_KIT = "callKit";

    /**
     * 模型截断点
     */
    String TRACE_MODEL_TRUNCATION = "ModelTruncation";

    /**
     * 模型查看预分析报告点
     */
    String VIEW_PREANALYSIS_REPORT = "ViewPreAnalysisReport";

    /**
     * 查询引擎api行为数据埋点
     */
    String ENGINEAPI_SEARCH = "searchKitAPI";

    /**
     * api点击查看详情，离开查看详情页面行为埋点（只记录页面停留的时间，即离开页面时收集）
     */
    String API_DETAIL_END = "apiDetailEnd";

    /**
     * 收藏api行为数据埋点
     */
    String API_COLLECTION_STATUS = "apiCollection";

    /**
     * 引擎Demo下载
     */
    String TRACE_ENGINE_DEMO_DOWNLOAD = "apiDemoDownload";

    /**
     * 查看EMUI版本要求
     */
    String TRACE_API_VIEW_EMUI_VERSION = "apiViewEMUIVersion";

    /**
     * 下载SDK
     */
    String TRACE_API_DOWNLOAD_SDK = "downloadSdk";

    /**
     * 开发者网页地址
     */
    String TRACE_API_VIEW_DEVELOPER = "developerWebAddr";

    /***************华为引擎功能-云测试*****************/
    
    /**
     * createCloudTest销毁，携带创建任务的各个时间消耗及APK运行信息
     */
    String TRACE_CLOUD_CREATE_TASK_END = "CreateCloudTestEnd";

    /**
     * 进入云测试
     */
    String TRACE_CLOUD_ENTERCLOUDTEST = "EnterCloudTest";

    /**
     * 查看云测试报告
     */
    String TRACE_CLOUD_VIEWREPORTCLOUDTEST = "ViewReportCloudTest";

    /***
     * 进入安全服务
     */
    String ENTER_SAFE_SERVICE = "enterSafeService";
    
    /**
     * ta开发模板下载
     */
    String TA_TEMPLATE_DOWNLOAD = "downloadTATemplate";
    
    /**
     * ta Demo下载
     */
    String TA_DEMO_DOWNLOAD = "downloadTADemo";
    
    /**
     * ca开发模板下载
     */
    String CA_TEMPLATE_DOWNLOAD = "downloadCATemplate";
    
    /**
     * ca demo下载
     */
    String CA_DEMO_DOWNLOAD = "downloadCADemo";
    
    /**
     * iTrustee开发模板下载
     */
    String ITRUSTEE_TEMPLATE_DOWNLOAD = "downloadiTrusteeTemplate";
    
    /**
     * iTrustee开发指导下载
     */
    String TRUSTEEDEV_GUIDE_DOWNLOAD = "downloadiTrusteeDevGuide";
    
    /**
     * iTrustee编译部署
     */
    String BUILDI_TRUSTEE = "buildiTrustee";
    
    /**
     * 个人中心-APK上传
     */
    String PERSONAL_CENTER_UPLOAD_APK = "uploadApk";
    
    /**
     * 查看详情
     */
    String TRACE_MODEL_VIEWDETAILS = "ViewDetails";
    
    /**
     * 模型转换机型点击次数
     */
    String TRACE_MODEL_MODELPRECONVERT = "ModelPreConvert";
    
    /***********************端侧图像处理案例*****************************************/
    
    /**
     * 端侧图像处理-创建模板
     */
    String IMAGELABEL_CREATE_TEMPLATE = "ImageLabelCreateTemplate";

    /**
     * 端侧图像处理-删除模板
     */
    String IMAGELABEL_DELETE_TEMPLATE = "ImageLabelDeleteTemplate";

    /**
     * 端侧图像处理-创建版本
     */
    String IMAGELABEL_CREATE_VERSION = "ImageLabelCreateVersion";

    /**
     * 端侧图像处理-保存成功
     */
    String IMAGELABEL_SAVE_SUCCESS = "ImageLabelSaveSuccess";

    /**
     * 端侧图像处理-恢复异常
     */
    String IMAGELABEL_RECOVER_EXCEPTION = "ImageLabelRecoverException";

    /**
     * 端侧图像处理-读取失败
     */
    String IMAGELABEL_READFILE_EXCEPTION = "ImageLabelReadFileException";

    /* **************端侧custom自定义过滤端侧图像模板性能埋点 Start ***************** */
    /**
     * TL的案例 ->创建模板端侧自定义过滤高斯模糊特效成功
     */
    String TL_IMAGEMODEL_CREATE_SUCCESS = "tlImageModelCreateSuccess";

    /**
     * TL的案例-创建模板端侧自定义过滤高斯模糊特效失败
     */
    String TL_IMAGEMODEL_CREATE_EXCEPTION = "tlImageModelCreateException";

    /**
     * TL的案例 ->创建模板端侧自定义过滤高斯模糊特效点击
     */
    String TL_IMAGEMODEL_CREATE_CLICK = "tlImageModelCreateClick";

    /**
     * TL的案例 ->导入模板端侧自定义过滤高斯模糊特效成功
     */
    String TL_IMAGEMODEL_IMPORT_SUCCESS = "tlImageModelImportSuccess";

    /**
     * TL的案例 ->导入模板端侧自定义过滤高斯模糊特效失败
     */
    String TL_IMAGEMODEL_IMPORT_EXCEPTION = "tlImageModelImportException";

    /**
     * TL的案例 ->测试模板端侧自定义过滤高斯模糊特效成功
     */
    String TL_IMAGEMODEL_TEST_SUCCESS = "tlImageModelTestSuccess";

    /**
     * TL的案例 ->测试模板端侧自定义过滤高斯模糊特效失败
     */
    String TL_IMAGEMODEL_TEST_EXCEPTION = "tlImageModelTestException";
    /* **************端侧custom自定义过滤端侧图像模板性能埋点 END******************* */
    
    /**************** iTrustee开发 start ***********************/
    
    /*create iTrustee project*/
    String TRACE_ITRUSTEE_DEV_CREATE = "iTrusteeDevCreate";
    
    /*build iTrustee project*/
    String TRACE_ITRUSTEE_DEV_BUILD = "iTrusteeDevBuild";
    
    /*create iTrustee config message*/
    String TRACE_ITRUSTEE_CONFIGMSG_CREATE = "iTrusteeConfigMsgCreate";
    
    /*update iTrustee config message*/
    String TRACE_ITRUSTEE_CONFIGMSG_UPDATE = "iTrusteeConfigMsgUpdate";
    
    /*apply iTrustee certificate*/
    String TRACE_ITRUSTEE_CERTAPPLY = "iTrusteeCertApply";
    
    /*config iTrustee signature*/
    String TRACE_ITRUSTEE_CONFIGSIGN = "iTrusteeConfigSign";
    
    /*config iTrustee human trial certificate*/
    String TRACE_ITRUSTEE_CONFIGHUMANTRIAL = "iTrusteeConfigHumanTrial";

    /*download iTrustee development guide*/
    String TRACE_ITRUSTEE_DEVGUIDE_DOWNLOAD = "iTrusteeDevGuideDownload";
    
    /*download iTrustee getDeviceID tool*/
    String TRACE_ITRUSTEE_GETDEVICEID_DOWNLOAD = "iTrusteeGetDeviceIDDownload";
    
    /*import iTrustee project*/
    String TRACE_ITRUSTEE_IMPORTPROJECT = "iTrusteeImportProject";
    /*export iTrustee project*/
    String TRACE_ITRUSTEE_EXPORTPROJECT = "iTrusteeExportProject";
    /**************** iTrustee开发 end ***********************/
    
    /**************** CreateAppId ***********************/
    /** 
     * CreateAppId
     */
    String TRACE_CREATE_APP_ID = "CreateAppId";
    /** 
     * EnterDevSpace
     */
    String TRACE_ENTER_DEV_SPACE = "EnterDevSpace";
    /*
     * show自定义Notice消息打点
     */
    String TRACE_SHOW_NOTICE_DETAIL = "showNoticeDetail";
}
