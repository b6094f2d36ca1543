/*
 * Stores images uploaded from the CKEditor rich-text editor on local disk and streams them back.
 * Upload writes each file under filePath in a per-day yyyyMMdd folder with a random UUID name,
 * then returns a URL aimed at this controller's Download endpoint. Upload and Download share one
 * relative-path format, subPath/fileName, carried in the f query parameter. Download resolves f
 * against the same filePath, picks a content type from the suffix and copies the bytes into the
 * inherited response, without requiring a login.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoApiResponse;
import cn.com.solsarel.common.base.AdminControllerBase;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "CKEditor")
@RestController
@RequestMapping("CKEditor")
public class CkEditorController extends AdminControllerBase {
    private final static Logger log = LoggerFactory.getLogger(CkEditorController.class);

    /**
     * Root folder for stored files, defaulting to the relative "file", which toAbsolutePath
     * resolves against the process working directory.
     */
    @Value("${setting.filePath:file}")
    protected String filePath;

    /**
     * 上传图片：存放方式同附件，按CKEditor上传适配器的约定读取upload字段并返回{"url": 图片地址}
     */
    @ApiOperation("上传图片")
    @NoApiResponse
    @PostMapping("Upload")
    public Map<String, String> upload(@RequestParam("upload") MultipartFile file) throws IOException {
        // Day-based folder name; the same string becomes the first segment of the f parameter
        // handed back to the editor.
        String subPath = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Only the extension of the original name survives, e.g. photo.PNG becomes <uuid>.PNG, so
        // uploads with equal names never overwrite each other.
        String fileName = UUID.randomUUID().toString() + "." + FilenameUtils.getExtension(file.getOriginalFilename());
        File dest = Paths.get(filePath + "/" + subPath + "/" + fileName).toAbsolutePath().toFile();
        // Creates the dated folder on the first upload of a day, including filePath itself if it
        // does not exist yet.
        if (!dest.getParentFile().exists())
            dest.getParentFile().mkdirs();
        file.transferTo(dest);
        // getRequestURL excludes the query string, so the anchored regex swaps only the final
        // segment, e.g. .../CKEditor/Upload becomes .../CKEditor/Download?f=<day>%2F<uuid>.png,
        // since URLEncoder encodes the slash.
        String url = request.getRequestURL().toString().replaceFirst("Upload$", "Download") + "?f=" + URLEncoder.encode(subPath + "/" + fileName, Constant.UTF8);
        return Collections.singletonMap("url", url);
    }

    /**
     * 下载图片
     */
    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @ApiOperation("获取图片")
    @GetMapping(value = "Download", produces = MediaType.ALL_VALUE)
    public void download(String f) throws IOException {
        // f is the day/file pair produced by upload, already URL-decoded by Spring when it binds
        // the query parameter.
        Path path = Paths.get(filePath + "/" + f).toAbsolutePath();
        // only files inside the storage directory may be served
        if (!path.normalize().startsWith(Paths.get(filePath).toAbsolutePath().normalize()))
            throw new FileNotFoundException(f);
        //获取文件格式
        String contentType = MediaType.APPLICATION_OCTET_STREAM_VALUE;
        // The suffix test is case-sensitive and has no dot, so a file that kept an uppercase
        // extension such as .PNG is served as application/octet-stream.
        if (f.endsWith("jpg") || f.endsWith("jpeg"))
            contentType = MediaType.IMAGE_JPEG_VALUE;
        else if (f.endsWith("png"))
            contentType = MediaType.IMAGE_PNG_VALUE;
        else if (f.endsWith("gif"))
            contentType = MediaType.IMAGE_GIF_VALUE;
        // Set before any bytes are copied, because the content type cannot change once the
        // response is committed.
        response.setContentType(contentType);
        // A missing file makes the FileInputStream constructor throw FileNotFoundException before
        // anything is written, and try-with-resources closes the stream after the copy.
        try (FileInputStream input = new FileInputStream(path.toFile())) {
            IOUtils.copy(input, response.getOutputStream());
        }
    }

}
