<?xml version="1.0" encoding="UTF-8"?>
<!-- PowerConnect 35xx: parser engine output (Templates/PC35xx_*.xml) to the STACKMEMBER
     merged into the collection's output xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>

	<xsl:template match="/PowerConnectSwitch">
		<STACKMEMBERS>
			<STACKMEMBER>
				<StackMemberID>1</StackMemberID>
				<Family>PowerConnect</Family>
				<Model><xsl:value-of select="System/Model | System/Unit[1]/Model"/></Model>
				<HostName><xsl:value-of select="System/Name"/></HostName>
				<Description><xsl:value-of select="System/Description"/></Description>
				<MACAddress><xsl:value-of select="System/MACAddress"/></MACAddress>
				<UpTime><xsl:value-of select="System/UpTime"/></UpTime>
				<ServiceTag><xsl:value-of select="SystemId/ServiceTag | SystemId/Unit[1]/ServiceTag"/></ServiceTag>
				<SerialNumber><xsl:value-of select="SystemId/SerialNumber | SystemId/Unit[1]/SerialNumber"/></SerialNumber>
				<FirmwareVersion><xsl:value-of select="Version/Software | Version/Unit[1]/Software"/></FirmwareVersion>
				<BootVersion><xsl:value-of select="Version/Boot | Version/Unit[1]/Boot"/></BootVersion>
				<HardwareVersion><xsl:value-of select="Version/Hardware | Version/Unit[1]/Hardware"/></HardwareVersion>
				<Units>
					<xsl:for-each select="System/Unit">
						<xsl:variable name="id" select="UnitID"/>
						<Unit>
							<UnitID><xsl:value-of select="$id"/></UnitID>
							<Model><xsl:value-of select="Model"/></Model>
							<Role><xsl:value-of select="/PowerConnectSwitch/Stack/Unit[UnitID = $id]/Role"/></Role>
							<MACAddress><xsl:value-of select="/PowerConnectSwitch/Stack/Unit[UnitID = $id]/MACAddress"/></MACAddress>
							<ServiceTag><xsl:value-of select="/PowerConnectSwitch/SystemId/Unit[UnitID = $id]/ServiceTag"/></ServiceTag>
							<SerialNumber><xsl:value-of select="/PowerConnectSwitch/SystemId/Unit[UnitID = $id]/SerialNumber"/></SerialNumber>
							<FirmwareVersion><xsl:value-of select="/PowerConnectSwitch/Version/Unit[UnitID = $id]/Software"/></FirmwareVersion>
						</Unit>
					</xsl:for-each>
				</Units>
				<PortCount><xsl:value-of select="count(Interfaces/Port)"/></PortCount>
				<PortsUp><xsl:value-of select="count(Interfaces/Port[Status = 'Up'])"/></PortsUp>
				<Ports>
					<xsl:for-each select="Interfaces/Port">
						<Port>
							<Name><xsl:value-of select="Name"/></Name>
							<Type><xsl:value-of select="Type"/></Type>
							<Duplex><xsl:value-of select="Duplex"/></Duplex>
							<Speed><xsl:value-of select="Speed"/></Speed>
							<Status><xsl:value-of select="Status"/></Status>
						</Port>
					</xsl:for-each>
				</Ports>
			</STACKMEMBER>
		</STACKMEMBERS>
	</xsl:template>
</xsl:stylesheet>
