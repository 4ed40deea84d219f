/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): a customer-service contact. */
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    public EServiceContact(String userId) {
    }
}
