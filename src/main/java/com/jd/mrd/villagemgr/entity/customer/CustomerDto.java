/*
 * Holds the inputs of a customer query, an account, a paging object and a customer type, with
 * plain getters and setters; every field stays null until set.
 */
package com.jd.mrd.villagemgr.entity.customer;

public class CustomerDto {
    private String jdAccount;

    private PageUtil page;
    private CustomerTypeEnum type;

    public String getJdAccount() {
        return jdAccount;
    }

    public void setJdAccount(String jdAccount) {
        this.jdAccount = jdAccount;
    }

    public PageUtil getPage() {
        return page;
    }

    public void setPage(PageUtil page) {
        this.page = page;
    }

    public CustomerTypeEnum getType() {
        return type;
    }

    public void setType(CustomerTypeEnum type) {
        this.type = type;
    }
}
