/*
 * Parses a pipe-delimited role record into fields that callers can read. The constructor splits
 * the string and checks that there are at least eleven fields. It then assigns the fields by
 * position through private setters, so after construction only setType can change a value. The
 * order is fixed: type, role id, role name, level, party name, gender, creation time, power,
 * balance, server id, server name.
 */
package com.mivaza.demo.Social.Model;

public class SpecialParams
{
	private String roleId;// 玩家本服角色唯一编号
	private String roleName;// 玩家角色名
	private int roleLevel;// 角色等级
	private String partyName;// 公会名称
	private String gender;// 角色性别
	private String roleCreateTime;// 角色创建时间
	private long rolePower;// 角色战力
	private String balance;// 余额
	private String serverId;// 服务器编号
	private String serverName;// 服务器名称
	private String type;// 角色数据的类型
	/**
	 * Minimum number of '|'-separated fields the constructor accepts; any fields beyond the
	 * eleventh are ignored.
	 */
	private final int PARAM_COUNT = 11;
	public SpecialParams(String params) throws Exception
	{
		// The -1 limit keeps trailing empty fields, so "a|b||" splits into four fields instead of
		// two. This keeps the count check correct for records that end in blank values.
		String[] fields = params.split("\\|", -1);
		// A record with fewer than eleven fields is rejected, and the whole input is included in
		// the message.
		if (fields.length < PARAM_COUNT) throw new Exception("Special Params count error! params: " + params);
		this.setType(fields[0]);
		this.setRoleId(fields[1]);
		this.setRoleName(fields[2]);
		// Level is parsed as an int, so a blank or non-numeric field throws NumberFormatException
		// out of the constructor.
		this.setRoleLevel(Integer.parseInt(fields[3]));
		this.setPartyName(fields[4]);
		this.setGender(fields[5]);
		this.setRoleCreateTime(fields[6]);
		// Power is parsed as a long, so values beyond the int range are accepted; a blank field
		// still throws NumberFormatException.
		this.setRolePower(Long.parseLong(fields[7]));
		this.setBalance(fields[8]);
		this.setServerId(fields[9]);
		this.setServerName(fields[10]);
	}
	public String getBalance()
	{
		return balance;
	}
	public String getGender()
	{
		return gender;
	}
	public String getPartyName()
	{
		return partyName;
	}
	public String getRoleCreateTime()
	{
		return roleCreateTime;
	}
	public String getRoleId()
	{
		return roleId;
	}

	public int getRoleLevel()
	{
		return roleLevel;
	}
	public String getRoleName()
	{
		return roleName;
	}
	public long getRolePower()
	{
		return rolePower;
	}
	public String getServerId()
	{
		return serverId;
	}
	public String getServerName()
	{
		return serverName;
	}
	public String getType()
	{
		return type;
	}
	private void setBalance(String balance)
	{
		this.balance = balance;
	}
	private void setGender(String gender)
	{
		this.gender = gender;
	}
	private void setPartyName(String partyName)
	{
		this.partyName = partyName;
	}
	private void setRoleCreateTime(String roleCreateTime)
	{
		this.roleCreateTime = roleCreateTime;
	}
	private void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}
	private void setRoleLevel(int roleLevel)
	{
		this.roleLevel = roleLevel;
	}
	private void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}
	private void setRolePower(long rolePower)
	{
		this.rolePower = rolePower;
	}
	private void setServerId(String serverId)
	{
		this.serverId = serverId;
	}
	private void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	/**
	 * Unlike the other setters this one is public, so the type can be changed after parsing.
	 */
	public void setType(String type)
	{
		this.type = type;
	}
}
