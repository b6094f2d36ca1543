/*
 * Stores uploaded files on local disk and streams them back. An upload saves each part under a
 * folder named by today's date, with a random UUID name that keeps the original extension, and
 * returns the stored paths relative to the storage root. Those relative paths are exactly what the
 * two download endpoints accept in their file parameter. Each download resolves the path, refuses
 * anything that normalises to a location outside the storage root, sets headers and then copies
 * the bytes to the servlet response.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.base.AdminControllerBase;
import cn.com.solsarel.common.exception.AppException;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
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

@Api(tags = "附件")
@RestController
@RequestMapping("Attachment")
public class AttachmentController extends AdminControllerBase {

    static private final Logger log = LoggerFactory.getLogger(AttachmentController.class);

    /**
     * Defaults to "file", a relative directory that toAbsolutePath below resolves against the
     * process working directory.
     */
    @Value("${setting.filePath:file}")
    protected String filePath;

    @ApiOperation("上传文件")
    @PostMapping("add")
    public List<String> addAttachment(@RequestParam(value = "file", required = false) MultipartFile[] file) throws IOException {
        // A request with no "file" parts is rejected before any folder is created.
        if (file == null || file.length == 0) {
            throw new AppException("Server_File_Not_Uploaded");
        }
        // Every file in one request shares this yyyyMMdd folder, so uploads group by day, not by
        // request.
        String subPath= new SimpleDateFormat("yyyyMMdd").format(new Date());
        //新建文件路径
        List<String> result = new ArrayList<>();
        for (MultipartFile item : file) {
            String originalFileName = item.getOriginalFilename();
            String suffix = FilenameUtils.getExtension(originalFileName);
            // The random name avoids collisions between equal original names. For example,
            // report.pdf is stored as <uuid>.pdf. A name with no extension gives a trailing dot,
            // and a null original name gives the suffix "null".
            String fileName = UUID.randomUUID().toString() + "." + suffix;
            Path path = Paths.get(filePath + "/" + subPath + "/" + fileName);
            File dest = path.toAbsolutePath().toFile();
            // mkdirs creates the date folder and any missing parents on the first upload of the
            // day.
            if (!dest.getParentFile().exists())
                dest.getParentFile().mkdirs();
            item.transferTo(dest);
           // The returned path omits filePath, so a client can hand it straight back as the file
           // parameter of get or getImage.
           result.add(subPath + "/" + fileName);
        }
        return result;
    }

    @AllowAnonymous
    @PreAuthorize(value = "permitAll()")
    @ApiOperation("获取附件")
    @GetMapping(value = "get", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public void getAttachment(String file, String name) throws IOException {
        // Path.startsWith compares whole name elements, so after normalising, a "../" escape fails
        // the check, and so does a sibling folder such as "file2" next to the default root "file".
        Path path = Paths.get(filePath + "/" + file).toAbsolutePath();
        // only files inside the storage directory may be served
        if (!path.normalize().startsWith(Paths.get(filePath).toAbsolutePath().normalize()))
            throw new FileNotFoundException(file);
        java.io.File fileObj = path.toFile();
        String fileName = fileObj.getName();
        // An empty or null name keeps the stored UUID file name for the download.
        if (!StringUtils.isEmpty(name))
            fileName = name;
        response.setContentType(MediaType.APPLICATION_OCTET_STREAM_VALUE);
        // URLEncoder applies form encoding, so spaces in the download name are sent as '+'.
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, Constant.UTF8));
        // try-with-resources closes the file stream even if copying to the response fails.
        try (FileInputStream input = new FileInputStream(fileObj)) {
            IOUtils.copy(input, response.getOutputStream());
        }
    }

    @AllowAnonymous
    @PreAuthorize(value = "permitAll()")
    @ApiOperation("获取图片")
    @GetMapping(value = "getImage", produces = MediaType.ALL_VALUE)
    public void getImage(String file) throws IOException {
        // The same containment check as getAttachment guards this endpoint, so the normalised path
        // must lie under the storage root.
        Path path = Paths.get(filePath + "/" + file).toAbsolutePath();
        // only files inside the storage directory may be served
        if (!path.normalize().startsWith(Paths.get(filePath).toAbsolutePath().normalize()))
            throw new FileNotFoundException(file);
        java.io.File fileObj = path.toFile();
        //获取文件格式
        String contentType = MediaType.APPLICATION_OCTET_STREAM_VALUE;
        // Matching is case-sensitive and needs no dot, so "photo.JPG" falls back to octet-stream.
        if (file.endsWith("jpg") || file.endsWith("jpeg"))
            contentType = MediaType.IMAGE_JPEG_VALUE;
        else if (file.endsWith("png"))
            contentType = MediaType.IMAGE_PNG_VALUE;
        else if (file.endsWith("gif"))
            contentType = MediaType.IMAGE_GIF_VALUE;
        // Headers are set before the body is written because they cannot change once the output
        // stream commits.
        response.setContentType(contentType);
        response.setHeader("Content-Type", contentType);
        try (FileInputStream input = new FileInputStream(fileObj)) {
            IOUtils.copy(input, response.getOutputStream());
        }
    }
}
