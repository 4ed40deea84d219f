package com.ralvivik.wuwu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One news item: {informationId, title, source, imageUrl:[url]}.
 */
public class NewsEntity implements MultiItemEntity {

    private String informationId;
    private String title;
    private String source;
    private List<String> imageUrl;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 3 when there is no image, 2 for three or more images, 1 for one or two: the three row
     * layouts the news adapters register.
     */
    @Override
    public int getItemType() {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return 3;
        }
        return imageUrl.size() >= 3 ? 2 : 1;
    }
}
