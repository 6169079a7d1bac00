/*
 * Holds one entry read from JSON (data, id, title and type) together with a picked file or image
 * list that the screen attaches to it.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 抽奖介绍条目 (getLotteryExplainList, showLotteryExplain); file/fileList are local picks
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeJieSao implements Serializable {
    private String data;
    private File file;
    private List<TImage> fileList;
    private String id;
    private String title;
    private int type;

    public String getData() {
        return data;
    }

    @JsonIgnore
    public File getFile() {
        return file;
    }

    @JsonIgnore
    public List<TImage> getFileList() {
        return fileList;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * setData is the only setter, so data is the one parsed field that code can replace
     * afterwards.
     */
    public void setData(String data) {
        this.data = data;
    }
}
