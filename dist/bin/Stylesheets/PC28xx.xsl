<?xml version="1.0" encoding="UTF-8"?>
<!-- PowerConnect 28xx: parser engine output (Templates/PC28xx_NonStacked.xml) to the STACKMEMBER
     merged into the collection's output xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>

	<xsl:template match="/PowerConnectSwitch">
		<STACKMEMBERS>
			<STACKMEMBER>
				<StackMemberID>1</StackMemberID>
				<Family>PowerConnect</Family>
				<Model><xsl:value-of select="System/Model"/></Model>
				<HostName><xsl:value-of select="System/Name"/></HostName>
				<Description><xsl:value-of select="System/Description"/></Description>
				<MACAddress><xsl:value-of select="System/MACAddress"/></MACAddress>
				<UpTime><xsl:value-of select="System/UpTime"/></UpTime>
				<ServiceTag><xsl:value-of select="SystemId/ServiceTag"/></ServiceTag>
				<SerialNumber><xsl:value-of select="SystemId/SerialNumber"/></SerialNumber>
				<FirmwareVersion><xsl:value-of select="Version/Software"/></FirmwareVersion>
				<BootVersion><xsl:value-of select="Version/Boot"/></BootVersion>
				<HardwareVersion><xsl:value-of select="Version/Hardware"/></HardwareVersion>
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
