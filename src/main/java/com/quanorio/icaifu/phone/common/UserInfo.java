/*
 * A serializable record of a saved user whose identity rests only on userId. Two users with the
 * same id are equal whatever their other fields hold, and two users with null ids are equal as
 * well. toString masks the password.
 */
package com.quanorio.icaifu.phone.common;

import java.io.Serializable;

/**
 * 用户类
 */
public final class UserInfo implements Serializable {
    
    public String    email;
    public String    userId;
    public String    name;
    public String    password;
    public String    liked;
    public String    disliked;

    public boolean  guest;
    public boolean  current;
    public String   index;
	
	@Override
	public boolean equals(Object model) {
		if(model instanceof UserInfo) {
			return userId == null ? ((UserInfo)model).userId == null : userId.equals(((UserInfo)model).userId);
		}
		return false;
	}
	
    @Override
    public int hashCode() {
        // The hash agrees with equals because it also uses only userId; a null id hashes to 352.
        return (this.userId == null ? 0 : userId.hashCode()) + 352;
    }
	
	@Override
	public String toString() {
	    // The password is printed as asterisks when set and as null when absent.
	    String s = "User [name=" + name + ", email=" + email + ", password=" + (password == null ? null : "******") +
	            ", id=" + userId + ", isGuest=" + guest + ", isCurrent=" + current + ", like=" + liked + ", dislike=" + disliked +
	            ", index=" + index + "]";
	    return s;
	}
}
