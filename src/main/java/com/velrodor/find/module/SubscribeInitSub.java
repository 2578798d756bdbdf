/*
 * Carries one item's title, function id, article id and publish date, each as a plain string set
 * and returned without change.
 */
package com.velrodor.find.module;

public class SubscribeInitSub {
    private String Title;
    private String FunctionId;
    private String ArticleId;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String PublishDate;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFunctionId() {
        return FunctionId;
    }

    public void setFunctionId(String functionId) {
        FunctionId = functionId;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }
}
