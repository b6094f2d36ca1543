package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.base.AdminControllerBase;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "CKEditor")
@RestController
@RequestMapping("CKEditor")
public class CkEditorController extends AdminControllerBase {
    private final static Logger log = LoggerFactory.getLogger(CkEditorController.class);

    /**
     * 上传图片
     */
    @ApiOperation("上传图片")
    @PostMapping("Upload")
    public void upload(MultipartFile[] files) {
        throw new NotImplementedException("上传图片");
    }

    /**
     * 下载图片
     */
    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @ApiOperation("获取图片")
    @GetMapping("Download")
    public void download(String f) {
        throw new NotImplementedException("获取图片");
    }

}
